/*
 * A page that stamps its own name and its module's name onto each path it creates. Every
 * createPath call returns a fresh path, named DEFAULT when no name is given.
 */
package com.alibaba.wireless.divine.support.model;

import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

public class DPageSupport implements DPage {

    private String name;
    private String moduleName;

    public DPageSupport(String name, String moduleName) {
        this.name = name;
        this.moduleName = moduleName;
    }

    public DPath createPath(String pathName) {
        return new DPathSupport(pathName,moduleName,this.name);
    }

    public DPath createPath() {
        return new DPathSupport("DEFAULT",moduleName,this.name);
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

}
