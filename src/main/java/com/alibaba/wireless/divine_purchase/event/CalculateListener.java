package com.alibaba.wireless.divine_purchase.event;

/**
 * Called back when a purchase calculation request (quantity change, removal, collection) ends.
 */
public interface CalculateListener {
    void onCalculateOver();
}
