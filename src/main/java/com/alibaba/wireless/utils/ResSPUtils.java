/*
 * Reads and writes string and int values in one private SharedPreferences file, opened by a fixed
 * name on every call. Each failure is caught and printed, and a fallback is used instead of
 * throwing.
 */
package com.alibaba.wireless.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ResSPUtils {
    private static final String SP_KEY = "alibaba_res_sp_utils";

    /**
     * 获取文件中的某个字段
     */
    public static String getStr(Context context, String key) {

        String result = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            // A missing key yields null, while a failure yields an empty string, so callers can
            // tell the two apart.
            result = sp.getString(key, null);
        } catch (Throwable e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static void putStr(Context context, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        int result = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            // getInt throws ClassCastException if the stored value is not an int, and the catch
            // turns that into defaultValue.
            result = sp.getInt(key, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }

    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
