/*
 * Caches one page object per page name within a named module and creates each page on first
 * request. Path creation without a page name goes through the page named DEFAULT.
 */
package com.alibaba.wireless.divine.support.model;

import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.HashMap;
import java.util.Map;

public class DModuleSupport implements DModule {

    private String name;
    /**
     * Keyed by page name, so repeated createPage calls with the same name return the same
     * instance.
     */
    private Map<String,DPage> pageMap = new HashMap<String, DPage>();

    public DModuleSupport(String name) {
        this.name = name;
    }

    public DPage createPage(String pageName) {
        DPage page = pageMap.get(pageName);
        if(page == null) {
            page = new DPageSupport(pageName,this.name);
            pageMap.put(pageName, page);
        }
        return page;
    }

    public DPage createPage() {
        return createPage("DEFAULT");
    }

    /**
     * Only the DEFAULT page is reused; each call still returns a brand new path.
     */
    public DPath createPath(String pathName) {
        return createPage().createPath(pathName);
    }

    public DPath createPath() {
        return createPage().createPath();
    }

    public String getName() {
        return name;
    }

}
