package com.alibaba.wireless.windvane.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON helpers for bridge parameters and cached response headers.
 */
public class AliWvJsonUtil {

    /** The array under key in the JSON object params; null when params is no object or has no such array. */
    public static JSONArray parseString(String params, String key) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(params);
            return object == null ? null : object.getJSONArray(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Map<String, String> jsonstring2Map(String json) {
        Map<String, String> map = new HashMap<>();
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            for (String key : object.keySet()) {
                map.put(key, object.getString(key));
            }
        }
        return map;
    }

    public static String stringMap2JsonString(Map<String, String> map) {
        return JSON.toJSONString(map);
    }
}
