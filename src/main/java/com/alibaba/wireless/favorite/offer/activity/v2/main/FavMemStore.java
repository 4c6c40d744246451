/*
 * Keeps a process-wide static map of JSON objects keyed by string, which both onCreate and
 * onDestory empty.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FavMemStore {

    private static Map<String, JSONObject> mMemDatas = new HashMap<String, JSONObject>();

    public static void onCreate() {
        synchronized (mMemDatas) {
            mMemDatas.clear();
        }
    }

    /**
     * A duplicate key replaces the earlier object; get returns null for a key never stored or
     * already cleared.
     */
    public static void put(String key, JSONObject object) {
        mMemDatas.put(key, object);
    }

    public static JSONObject get(String key) {
        return mMemDatas.get(key);
    }

    public static void onDestory() {
        synchronized (mMemDatas) {
            mMemDatas.clear();
        }
    }


}
