package com.alibaba.wireless.workbench.cover;

/**
 * Asks the workbench to show a cover: flag 0 the powerful-seller cover, 1 the first-enter dialog.
 */
public class WorkbenchCoverEvent {

    private int flag;

    public WorkbenchCoverEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
