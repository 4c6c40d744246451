package com.alibaba.wireless.winport.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * Strings the shop keeps on the device by key (a shop's search history by its member id).
 */
public final class WNLocalStoreHelper {

    private static final String STORE_NAME = "winport_local_store";

    private WNLocalStoreHelper() {
    }

    private static SharedPreferences store() {
        return AppUtil.getApplication().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static String getValueWithKey(String key) {
        return store().getString(key, null);
    }

    public static void putValueWithKey(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static void removeValueWithKey(String key) {
        store().edit().remove(key).apply();
    }
}
