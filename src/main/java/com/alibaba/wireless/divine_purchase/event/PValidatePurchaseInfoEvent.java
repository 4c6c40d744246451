package com.alibaba.wireless.divine_purchase.event;

/**
 * Posted when the totals (price, count) of the purchase tab at position must be refreshed.
 */
public class PValidatePurchaseInfoEvent {

    private int position;

    public PValidatePurchaseInfoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
