package com.alibaba.wireless.plugin.utlis;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns a Bundle into the JSON a plugin result carries: each key with its value, nested bundles
 * as objects.
 */
public class ArgumentsUtils {
    public static JSONObject fromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? fromBundle((Bundle) value) : JSON.toJSON(value));
        }
        return json;
    }
}
