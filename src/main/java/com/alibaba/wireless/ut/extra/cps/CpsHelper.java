package com.alibaba.wireless.ut.extra.cps;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the promotion (CPS) parameter a link brought in (read back through CpsStore) and reports it
 * when the user signs in while it is still valid.
 */
public class CpsHelper {

    /** How long a kept parameter counts; the code names no value. */
    public static final long DEFAULT_CACHE_INTERVAL = 24L * 60 * 60 * 1000;

    public static void save(String cps, long cacheInterval) {
        AppUtil.getApplication().getSharedPreferences("cps_store", Context.MODE_PRIVATE).edit()
                .putString("cps", cps)
                .putLong("cache_time", System.currentTimeMillis())
                .putLong("cache_interval", cacheInterval)
                .apply();
    }

    public static void uploadLogin() {
        CpsStore store = new CpsStore();
        if (!TextUtils.isEmpty(store.getCps()) && store.inCacheTime()) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("cps", store.getCps());
            DataTrack.getInstance().customEvent("", "cps_login", args);
        }
    }
}
