// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// its settings, kept in shared preferences.
package com.alipay.android.app.cctemplate.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class TemplateSetting {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cctemplate_setting", Context.MODE_PRIVATE);
    }

    public static Long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
