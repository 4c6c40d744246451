// Stand-in for the message SDK's preference helper (com.taobao.message.kit.util.SharedPreferencesUtil):
// int, string and boolean values kept in the SDK's own shared preferences file, or boolean values in a named file.
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE = "message_sdk_preferences";

    private static SharedPreferences preferences() {
        return Env.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getIntSharedPreference(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void addIntSharedPreference(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getStringSharedPreference(String key) {
        return preferences().getString(key, "");
    }

    public static void addStringSharedPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBooleanSharedPreference(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void addBooleanSharedPreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanSharedPreference(String file, String key, boolean defaultValue) {
        return Env.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void addBooleanSharedPreference(String file, String key, boolean value) {
        Env.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
