// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its JSON helpers, handed on to fastjson's API.
package com.alibaba.security.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static boolean isJsonString(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        return trimmed.startsWith("{") || trimmed.startsWith("[");
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJSON(Object object) {
        return JSON.toJSONString(object);
    }
}
