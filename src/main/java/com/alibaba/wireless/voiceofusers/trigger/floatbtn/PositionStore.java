package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * Keeps where the feedback float button was left, so it comes back there.
 */
public class PositionStore {

    private static final PositionStore sInstance = new PositionStore();

    public static PositionStore getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return AppUtil.getApplication().getSharedPreferences("voiceofusers_position", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
