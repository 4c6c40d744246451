/*
 * Inherits InteractiveAB variation handling, reporting only its own fixed group id.
 */
package com.alibaba.wireless.workbench.abtest;

public class AllOpenGroup extends InteractiveAB {


    @Override
    public String getGroupId() {
        return "195951";
    }

}
