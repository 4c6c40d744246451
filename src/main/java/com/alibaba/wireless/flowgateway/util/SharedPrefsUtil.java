/*
 * Wraps the single private preferences file flow_gateway with string and boolean accessors that
 * tolerate a null context.
 */
package com.alibaba.wireless.flowgateway.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtil {

    /**
     * Returns null for a null context. Each public method guards against this before using the
     * result.
     */
    private static SharedPreferences getSharePrefs(Context contexts){
        if (contexts == null){
            return null;
        }
        return contexts.getSharedPreferences("flow_gateway", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key){
        SharedPreferences sharePrefs = getSharePrefs(context);
        if (sharePrefs == null){
            return "";
        }
        // A missing key and a null context both read as "", so callers test for emptiness rather
        // than null.
        return sharePrefs.getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean var) {
        if (null == context || key == null)
            return;
        SharedPreferences.Editor editor = getSharePrefs(context).edit();
        editor.putBoolean(key, var);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharePrefs = getSharePrefs(context);
        if (sharePrefs == null) {
            return false;
        }
        return sharePrefs.getBoolean(key, false);
    }

    public static void putString(Context context, String key, String var) {
        // Null and empty values are skipped, so putString cannot clear a key; whatever was stored
        // before stays.
        if (null == context || key == null || TextUtils.isEmpty(var))
            return;
        SharedPreferences.Editor editor = getSharePrefs(context).edit();
        editor.putString(key, var);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read already sees the new value.
        editor.apply();
    }
}
