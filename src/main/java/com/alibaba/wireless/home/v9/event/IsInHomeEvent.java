/*
 * Holds one boolean flag, false by default, set through the constructor or setter and read with
 * isInHome; the type is marked deprecated.
 */
package com.alibaba.wireless.home.v9.event;

/**
 * 是否在首页的事件
 */
@Deprecated
public class IsInHomeEvent {

    private boolean isInHome = false;

    public IsInHomeEvent(boolean isInHome){
        this.isInHome = isInHome;
    }

    public boolean isInHome() {
        return isInHome;
    }

    public void setInHome(boolean inHome) {
        isInHome = inHome;
    }
}
