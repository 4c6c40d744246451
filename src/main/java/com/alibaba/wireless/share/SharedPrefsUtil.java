/*
 * Typed get and put helpers over one private SharedPreferences file holding the share module's
 * last copied token, display flags and string sets. Reads fall back to defaults (empty string,
 * false, empty set), and writes go through apply, which commits asynchronously.
 */
package com.alibaba.wireless.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefsUtil {
    /**
     * Name passed to getSharedPreferences; every key below lives in this one file.
     */
    public static final String FILE_NAME = "token.txt";
    public static final String TOKEN_NAME = "tokens";
    public static final String ISSHOWTOKEN_NAME = "isShowMyToken";
    public static final String ISAPPFOREGROUND = "isappforeground";


    public static final String WX_SHARE_PREVIEW = "wx_share_preview";


    private static SharedPreferences getSharePrefs(Context context){
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Set<String> getSet(Context context, String listName){
        // A missing key yields a new empty HashSet; a stored set is returned as the instance
        // SharedPreferences hands back.
        HashSet<String> set = (HashSet<String>) getSharePrefs(context).getStringSet(listName, null);
        if(set == null){
            set = new HashSet<String>();
        }
        return set;
    }

    public static void setSet(Context context, String listName, Set<String> set){
        // Null arguments make the call a no-op.
        if (context == null || listName == null || set == null) {
            return;
        }
        SharedPreferences.Editor editor = null;
        editor = getSharePrefs(context).edit();
        editor.putStringSet(listName, set);
        editor.apply();
    }

    public static String getString(Context context, String name){
        SharedPreferences sharedPreferences = getSharePrefs(context);
        return sharedPreferences.getString(name,"");
    }

    public static void putBoolean( Context context,String key,boolean value){
        if (context == null || key == null) {
            return;
        }

        SharedPreferences sharedPreferences = getSharePrefs(context);
        sharedPreferences.edit().putBoolean(key,value).apply();
    }

    public static boolean getBoolean(Context context, String key){
        SharedPreferences sharedPreferences = getSharePrefs(context);
        // Returns false when the key was never written.
        return sharedPreferences.getBoolean(key,false);
    }

    public static void putString(Context context, String key, String value){
        // A null or empty value is ignored, so this cannot clear a key; the old value stays.
        if (context == null || key == null || TextUtils.isEmpty(value)) {
            return;
        }

        getSharePrefs(context).edit().putString(key, value).apply();
    }
}
