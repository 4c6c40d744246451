package com.alibaba.wireless.plugin.model;

/**
 * The SKU selection the Flutter parameter page last made for one offer.
 */
public class CacheSelectedSku {
    public String offerId;
    public String params;
}
