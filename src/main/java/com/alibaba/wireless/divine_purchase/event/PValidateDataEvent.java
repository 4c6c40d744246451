package com.alibaba.wireless.divine_purchase.event;

/**
 * Posted when the purchase data of the tab at position changed and its list must be rebound.
 */
public class PValidateDataEvent {

    private int position;

    public PValidateDataEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
