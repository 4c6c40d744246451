/*
 * Event object with one boolean, isRefreshOnly, which stays false when built with the no-argument
 * constructor and can be changed later through its setter.
 */
package com.alibaba.wireless.home.v9.event;

public class SetSecondFloorDataEvent {

    boolean isRefreshOnly = false;

    public SetSecondFloorDataEvent(){}

    public SetSecondFloorDataEvent(boolean isRefreshOnly){
        this.isRefreshOnly = isRefreshOnly;
    }

    public boolean isRefreshOnly() {
        return isRefreshOnly;
    }

    public void setRefreshOnly(boolean refreshOnly) {
        isRefreshOnly = refreshOnly;
    }
}
