package com.alibaba.wireless.msg.util;

import android.text.TextUtils;

/**
 * Reads a channel's store or source types, given as a comma-separated list.
 */
public class TypeUtil {

    public static boolean isContainType(String type, String types) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(types)) {
            return false;
        }
        for (String item : types.split(",")) {
            if (type.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
