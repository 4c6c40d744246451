package com.alibaba.wireless.divine_purchase.event;

/**
 * Asks the purchase tab at position to move its checked items to favorites.
 */
public class PCollectEvent {

    private int position;

    public PCollectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
