/*
 * InteractiveAB group that differs from its siblings only in its returned id.
 */
package com.alibaba.wireless.workbench.abtest;

public class E1Group extends InteractiveAB {

    @Override
    public String getGroupId() {
        return "195952";
    }

}
