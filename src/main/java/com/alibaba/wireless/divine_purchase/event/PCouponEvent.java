package com.alibaba.wireless.divine_purchase.event;

/**
 * Asks the purchase tab at tabIndex to show the coupons of the seller userId.
 */
public class PCouponEvent {

    private int tabIndex;
    private String userId;

    public PCouponEvent(int tabIndex, String userId) {
        this.tabIndex = tabIndex;
        this.userId = userId;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
