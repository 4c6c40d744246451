/*
 * Null-object path. Data, phase, assertion, finish, cancel and exitJVM calls do nothing, and each
 * name getter returns an empty string.
 */
package com.alibaba.wireless.divine.model.noop;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;

public class EPath implements DPath {

    @Override
    public void d(String key, String value) {

    }

    @Override
    public void d(String key, IDataGetter dataGetter) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void finish(boolean success) {

    }

    @Override
    public DPath clonePath() {
        // Returns itself rather than a copy, as there is no state to duplicate.
        return this;
    }

    @Override
    public void exitJVM() {

    }

    @Override
    public void startPhase(String phaseName) {

    }

    @Override
    public void assertNotNull(String key, Object value) {

    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }
}
