// Stand-in for the IM SDK's preferences (com.alibaba.wxlib.util.IMPrefsTools): flags kept in one
// shared preferences file.
package com.alibaba.wxlib.util;

import android.content.Context;

public class IMPrefsTools {
    private static final String PREFS = "im_prefs";

    public static boolean getBooleanPrefs(Context context, String key) {
        return getBooleanPrefs(context, key, false);
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanPrefs(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
