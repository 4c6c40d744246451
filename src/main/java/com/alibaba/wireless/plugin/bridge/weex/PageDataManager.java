/*
 * Process-wide cache of page JSON objects keyed by a token string, shared by all callers through
 * static methods.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;

public class PageDataManager {

    /**
     * Holds at most 100 entries and evicts the least recently used one, so getData can return null
     * for a token that was put earlier.
     */
    static LruCache<String, JSONObject> mCaches = new LruCache<String, JSONObject>(100);

    public static void putData(String token, JSONObject dataObj) {
        mCaches.put(token, dataObj);
    }

    public static JSONObject getData(String token) {
        return mCaches.get(token);
    }

    public static void remove(String token) {
        mCaches.remove(token);
    }
}
