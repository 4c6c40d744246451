package com.alibaba.wireless.divine_purchase.event;

/**
 * The fold state of the purchase tab at position was switched.
 */
public class PFoldStateEvent {

    private int position;
    private boolean foldState;

    public PFoldStateEvent(int position, boolean foldState) {
        this.position = position;
        this.foldState = foldState;
    }

    public int getPosition() {
        return position;
    }

    public boolean getFoldState() {
        return foldState;
    }
}
