package com.alibaba.wireless.shop.monitor;

/**
 * Load-time record of one shop page: when its load started and the durations measured from there.
 */
public interface IShopApmMonitor {

    long getStart();

    void addStats(String key, long value);
}
