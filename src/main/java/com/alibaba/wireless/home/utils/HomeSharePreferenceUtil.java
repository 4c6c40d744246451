/*
 * Reads and writes single values in the private "launcherSP" SharedPreferences file, choosing the
 * typed getter or setter from the runtime type of the value or default passed in. Both methods
 * need a non-null context and a non-empty key and throw NullPointerException otherwise.
 * TAB_LAST_POSITION and HAS_GUIDE are key names for use with them.
 */
package com.alibaba.wireless.home.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class HomeSharePreferenceUtil {
    public static final String TAB_LAST_POSITION = "tab_last_position";//最后一次浏览的tab位置
    public static final String HAS_GUIDE = "V9_HOME_HAS_GUIDE";//是否已经显示过引导

    public static void putValueWithKey(Context context, String key, Object obj) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }
        SharedPreferences sp = context.getSharedPreferences("launcherSP",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Types other than Integer, Boolean, Float, Long, String and Set match no branch, and
        // neither does null, so nothing is written, yet commit still runs.
        if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Set) {
            // The Set is cast unchecked, and its elements are taken to be Strings.
            editor.putStringSet(key, (Set<String>) obj);
        }
        // commit writes to disk synchronously on the calling thread, so the value is persisted
        // when this method returns.
        editor.commit();
    }

    public static Object getValueWithKey(Context context, String key, Object defaultObj) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }
        SharedPreferences sp = context.getSharedPreferences("launcherSP",
                Context.MODE_PRIVATE);
        Object value = null;
        // A null default reads the key as a String with a null fallback; a default of any unlisted
        // type returns null without reading.
        if (defaultObj == null) {
            value = sp.getString(key, null);
        } else if (defaultObj instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            value = sp.getLong(key, (Long) defaultObj);
        } else if (defaultObj instanceof String) {
            value = sp.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Set) {
            value = sp.getStringSet(key, (Set<String>) defaultObj);
        }
        return value;
    }
}
