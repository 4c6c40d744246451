package com.alibaba.wireless.im.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The IM module's own settings, kept in shared preferences.
 */
public class IMDataPreferences {
    private static final String SP_NAME = "im_data_preferences";
    private static final String KEY_AB_TYPE = "ab_type";

    private static SharedPreferences sp() {
        return AppUtil.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The new-channel switch; null while it has never been set.
     */
    public static Boolean getABType() {
        SharedPreferences sp = sp();
        return sp.contains(KEY_AB_TYPE) ? sp.getBoolean(KEY_AB_TYPE, false) : null;
    }

    public static void setABType(boolean abType) {
        sp().edit().putBoolean(KEY_AB_TYPE, abType).apply();
    }
}
