/*
 * Typed get and set accessors over one private SharedPreferences file, named by the subclass
 * through getPreferenceName. Subclasses must set mContext before any call; otherwise every
 * accessor throws IllegalArgumentException. Setters write with apply, which updates memory at once
 * and saves to disk in the background. remove uses commit and reports whether the write succeeded.
 * String lists are kept as one delimited string: addStringList reads it with split, appends the
 * value if it is absent, and joins the list again.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BasePreferences {

    protected abstract String getPreferenceName();

    /**
     * Public, static and mutable, so changing it alters the delimiter used by every subclass's
     * list methods.
     */
    public static CharSequence DEFAULT_DELIMITER = ":"; //默认实现为冒号分割的字符串
    public Context mContext;

    private SharedPreferences getSharedPreferences() {
        if (mContext == null) {
            throw new IllegalArgumentException("context not init");
        }
        return mContext.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
    }

    public boolean remove(String key) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // commit writes synchronously and returns false if the write to disk fails.
        return editor.commit();
    }

    /**
     * Empty values and values already in the list are ignored. For example, stored "a:b" plus "c"
     * becomes "a:b:c", while adding "b" leaves it unchanged. A value that contains the delimiter
     * is read back later as separate entries.
     */
    public void addStringList(String key, String value, CharSequence delimiter) {
        if (!TextUtils.isEmpty(value)) {
            List<String> oldCache = getStringList(key, delimiter);
            if (oldCache == null) {
                oldCache = new ArrayList<String>();
            }
            if (!oldCache.contains(value)) {
                // The copy is needed because Arrays.asList from getStringList is fixed-size, and
                // calling add on it directly would throw UnsupportedOperationException.
                List<String> lastResult = new ArrayList<String>();
                lastResult.addAll(oldCache);
                lastResult.add(value);
                setString(key, TextUtils.join(delimiter, lastResult));
            }
        }
    }

    public void addStringList(String key, String value) {
        addStringList(key, value, DEFAULT_DELIMITER);
    }

    public List<String> getStringList(String key, CharSequence delimiter) {
        String oldData = getString(key);
        if (TextUtils.isEmpty(oldData)) {
            return null;
        }
        // split treats the delimiter as a regular expression, which is harmless for ":" but not
        // for characters such as "|" or ".". Trailing empty entries are dropped. Both a missing
        // key and an empty value give null, not an empty list.
        String[] splits = oldData.split(delimiter.toString());
        return Arrays.asList(splits);
    }

    public List<String> getStringList(String key) {
        return getStringList(key, DEFAULT_DELIMITER);
    }

    public void setLong(String key, long value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defVal) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getLong(key, defVal);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public void setStringSet(String key, Set<String> value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public Set<String> getStringSet(String key, Set<String> defVal) {
        SharedPreferences sp = getSharedPreferences();
        // Android returns the stored set instance, which callers should not modify. To change it,
        // copy the set and pass the copy to setStringSet.
        return sp.getStringSet(key, defVal);
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, new HashSet<String>());
    }

    public void setFloat(String key, float value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getFloat(String key, float defVal) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getFloat(key, defVal);
    }

    public float getFloat(String key) {
        return getFloat(key, 0F);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defVal) {
        SharedPreferences sp = getSharedPreferences();
        boolean result = defVal;
        // The catch covers a key stored under another type, such as a String, which would
        // otherwise throw ClassCastException. In that case the default is returned. The other
        // getters do not catch this.
        try {
            result = sp.getBoolean(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public void setInt(String key, int value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defVal) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(key, defVal);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public void setString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defVal) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(key, defVal);
    }

    public String getString(String key) {
        // With "" as the default, a missing key reads as empty, and getStringList turns that into
        // null.
        return getString(key, "");
    }

}
