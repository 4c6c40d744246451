package com.alibaba.wireless.shop.monitor;

import com.alibaba.wireless.shop.utils.ShopUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop page's load-time record, started when the page is created.
 */
public class ShopApmMonitor implements IShopApmMonitor {

    private final long mStart = ShopUtils.getCurrentTime();
    private final Map<String, Long> mStats = new HashMap<String, Long>();

    @Override
    public long getStart() {
        return mStart;
    }

    @Override
    public void addStats(String key, long value) {
        mStats.put(key, value);
    }

    public Map<String, Long> getStats() {
        return mStats;
    }
}
