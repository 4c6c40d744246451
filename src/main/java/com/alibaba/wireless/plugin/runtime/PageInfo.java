/*
 * Holds one page's lifecycle status as an int. The constants run from 1 for create to 6 for
 * destroy in activity lifecycle order, and a new PageInfo reads 0 until setStatus is called.
 */
package com.alibaba.wireless.plugin.runtime;

public class PageInfo {

    private int mStatus;

    public static final int CREATE = 1;//create
    public static final int START = 2;//start
    public static final int RESUMW = 3;//resume

    public static final int PAUSE = 4;//pause

    public static final int STOP = 5;//stop
    public static final int DESPROY = 6;//destory

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }






}
