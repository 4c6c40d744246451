package com.alibaba.wireless.divine_purchase.event;

/**
 * The edit state of the purchase tab at position was switched.
 */
public class PEditStateEvent {

    private int position;
    private boolean editState;

    public PEditStateEvent(int position, boolean editState) {
        this.position = position;
        this.editState = editState;
    }

    public int getPosition() {
        return position;
    }

    public boolean getEditState() {
        return editState;
    }
}
