package com.alibaba.wireless.divine_purchase.event;

/**
 * Asks the purchase tab at position to clear its no-longer-valid items.
 */
public class PClearNonEffectiveEvent {

    private int position;

    public PClearNonEffectiveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
