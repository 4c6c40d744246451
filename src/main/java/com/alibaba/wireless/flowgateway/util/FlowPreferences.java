package com.alibaba.wireless.flowgateway.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The flow gateway's own preferences file.
 */
public class FlowPreferences {

    private static final FlowPreferences INSTANCE = new FlowPreferences();

    public static FlowPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences("flow_gateway", Context.MODE_PRIVATE);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
