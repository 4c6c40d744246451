/*
 * Wraps a single SharedPreferences file named "goldeneye_sp_" plus the given key, with typed
 * getters and setters. Getters return 0, "", false or an empty set when a key is absent. Every
 * write goes through apply(), which updates the in-memory values at once and writes them to disk
 * asynchronously.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharePreferenceManager {
    private SharedPreferences mSharePreference;

    public SharePreferenceManager(Context context, String k) {
        // MODE_MULTI_PROCESS makes Android reload the file when another process has changed it.
        mSharePreference = context.getSharedPreferences("goldeneye_sp_" + k, Context.MODE_MULTI_PROCESS);
    }

    public void clearPageData() {
        // Clears every key in this file, not just one page's entry.
        mSharePreference.edit().clear().apply();
    }

    public void putLong(String k, long v) {
        mSharePreference.edit().putLong(k, v).apply();
    }

    public long getLong(String k) {
        long v = mSharePreference.getLong(k, 0);
        return v;
    }

    public void putInt(String k, int v) {
        mSharePreference.edit().putInt(k, v).apply();
    }

    public int getInt(String k) {
        int v = mSharePreference.getInt(k, 0);
        return v;
    }

    public void putString(String k, String v) {
        mSharePreference.edit().putString(k, v).apply();
    }

    public String getString(String k) {
        // Because the default is "", callers using TextUtils.isEmpty cannot tell a missing key
        // from a stored empty string.
        String v = mSharePreference.getString(k, "");
        return v;
    }

    public void putFloat(String k, float v) {
        mSharePreference.edit().putFloat(k, v).apply();
    }

    public float getFloat(String k) {
        float v = mSharePreference.getFloat(k, 0);
        return v;
    }

    public void putBoolean(String k, boolean v) {
        mSharePreference.edit().putBoolean(k, v).apply();
    }

    public boolean getBoolean(String k) {
        boolean v = mSharePreference.getBoolean(k, false);
        return v;
    }

    public void putStringSet(String k, Set<String> set) {
        mSharePreference.edit().putStringSet(k, set).apply();
    }

    public Set<String> getStringSet(String k) {
        Set<String> set = mSharePreference.getStringSet(k, new HashSet<String>());
        return set;
    }

    /**
     * Deletes only this key and leaves the rest of the file as it is.
     */
    public void remove(String k) {
        mSharePreference.edit().remove(k).apply();
    }
}
