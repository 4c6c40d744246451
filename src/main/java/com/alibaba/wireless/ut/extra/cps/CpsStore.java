package com.alibaba.wireless.ut.extra.cps;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The cached CPS (promotion) parameter: its value, when it was cached and how long it stays
 * valid, read from shared preferences when the store is created.
 */
public class CpsStore {
    private static final String SP_NAME = "cps_store";
    private static final String KEY_CPS = "cps";
    private static final String KEY_CACHE_TIME = "cache_time";
    private static final String KEY_CACHE_INTERVAL = "cache_interval";

    private final String cps;
    private final long cacheTime;
    private final long cacheInterval;

    public CpsStore() {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        cps = sp.getString(KEY_CPS, null);
        cacheTime = sp.getLong(KEY_CACHE_TIME, 0);
        cacheInterval = sp.getLong(KEY_CACHE_INTERVAL, 0);
    }

    public String getCps() {
        return cps;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getCacheInterval() {
        return cacheInterval;
    }

    public boolean inCacheTime() {
        return System.currentTimeMillis() - cacheTime < cacheInterval;
    }
}
