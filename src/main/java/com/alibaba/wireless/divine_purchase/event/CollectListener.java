package com.alibaba.wireless.divine_purchase.event;

/**
 * A calculation listener of a collection request, also told when the favorites are full.
 */
public interface CollectListener extends CalculateListener {
    void onCollectFail();
}
