package com.alibaba.wireless.workbench.event;

/**
 * Posted when the user switches the workbench role ("buyer" or "seller").
 */
public class WorkbenchEvent {

    public String role;

    public WorkbenchEvent(String role) {
        this.role = role;
    }
}
