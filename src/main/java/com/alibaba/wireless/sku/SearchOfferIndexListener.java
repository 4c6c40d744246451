package com.alibaba.wireless.sku;

/** Told whether the live offer's index was found for the SKU panel. */
public interface SearchOfferIndexListener {
    void onSuccess();

    void onFailed();
}
