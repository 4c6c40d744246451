/*
 * Null-object module holding one EPage and one EPath, returned by every createPage and createPath
 * call, named or not, with an empty name reported.
 */
package com.alibaba.wireless.divine.model.noop;

import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

public class EModule implements DModule {

    /**
     * Shared across calls, so all pages from this module are the same object.
     */
    private EPage emptyEPage = new EPage();
    private EPath emptyEPath = new EPath();

    @Override
    public DPage createPage(String pageName) {
        return emptyEPage;
    }

    @Override
    public DPage createPage() {
        return emptyEPage;
    }

    @Override
    public DPath createPath(String pathName) {
        return emptyEPath;
    }

    @Override
    public DPath createPath() {
        return emptyEPath;
    }

    @Override
    public String getName() {
        return "";
    }
}
