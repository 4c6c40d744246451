package com.alibaba.wireless.sku;

/** Told when the SKU panel went on to place the order. */
public interface SkuPlaceOrderListner {
    void onSkuPlaced();
}
