/*
 * Null-object page that returns one shared EPath from both createPath overloads and empty strings
 * for its module and page names.
 */
package com.alibaba.wireless.divine.model.noop;

import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

public class EPage implements DPage {

    private EPath emptyEPath = new EPath();

    @Override
    public DPath createPath(String pathName) {
        return emptyEPath;
    }

    @Override
    public DPath createPath() {
        return emptyEPath;
    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }
}
