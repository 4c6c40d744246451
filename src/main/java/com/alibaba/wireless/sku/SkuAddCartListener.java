package com.alibaba.wireless.sku;

/** Told when the SKU panel put the offer into the cart, or was closed without it. */
public interface SkuAddCartListener {
    void onSkuAddedToCart();

    void onCanceld();
}
