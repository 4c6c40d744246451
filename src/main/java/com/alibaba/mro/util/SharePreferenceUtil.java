package com.alibaba.mro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads and writes typed values in a named preference file; the type follows the Java class of
 * the value (or of the default) passed in.
 */
public class SharePreferenceUtil {

    public static void putValueWithKey(Context context, String spName, String key, Object obj) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Set) {
            editor.putStringSet(key, (Set<String>) obj);
        } else {
            editor.putString(key, obj == null ? null : obj.toString());
        }
        editor.apply();
    }

    public static Object getValueWithKey(Context context, String spName, String key, Object defaultObj) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        } else if (defaultObj instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultObj);
        }
        return sp.getString(key, (String) defaultObj);
    }
}
