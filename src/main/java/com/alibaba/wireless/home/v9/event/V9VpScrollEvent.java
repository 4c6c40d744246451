/*
 * Carries a single canScroll flag set at construction; the field is public, so it can be read or
 * changed directly as well as through the accessors.
 */
package com.alibaba.wireless.home.v9.event;

public class V9VpScrollEvent {

    public boolean canScroll;

    public V9VpScrollEvent(boolean canScroll){
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
