package com.alibaba.wireless.divine_purchase.event;

/**
 * Asks the purchase tab at position to remove its checked items.
 */
public class PRemoveEvent {

    private int position;

    public PRemoveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
