package com.alibaba.wireless.divine_purchase.event;

/**
 * Takes the back key before the screen does (the purchase page leaves its edit mode with it).
 */
public interface BackPressedListener {
    void onBackPressed();
}
