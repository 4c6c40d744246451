package com.alibaba.wireless.cybertron.event;

/**
 * Asks the shown snack bar (float component) to dismiss, the way the event handler chose.
 */
public class DismissSnackBarEvent {

    private final int dismissType;

    public DismissSnackBarEvent(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
