package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnPriceChangeListener {
    void onPriceChanged(String... priceArgs);
}
