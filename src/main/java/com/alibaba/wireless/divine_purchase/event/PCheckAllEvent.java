package com.alibaba.wireless.divine_purchase.event;

/**
 * Posted when the check-all box of the purchase tab at position is tapped.
 */
public class PCheckAllEvent {

    private int position;

    public PCheckAllEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
