/*
 * EventBus message carrying which workbench role, BUYER or SELLER, should refresh; the status is
 * set once in the constructor and only read afterwards.
 */
package com.alibaba.wireless.workbench.event;

public class WorkbenchRefreshEvent {
    private WokbenchStatus workbenchKey;

    public WorkbenchRefreshEvent(WokbenchStatus status) {
        workbenchKey = status;
    }

    public WokbenchStatus getWorkbenchKey() {
        return workbenchKey;
    }


    public enum WokbenchStatus{
        BUYER,
        SELLER,
    }
}
