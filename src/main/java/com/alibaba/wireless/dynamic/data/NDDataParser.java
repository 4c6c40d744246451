package com.alibaba.wireless.dynamic.data;

import java.util.List;
import java.util.Map;

/**
 * Reads a dotted path ("a.b.0.c", map keys and list indexes) out of page data; null when a step
 * is missing.
 */
public class NDDataParser {

    public static Object getData(Object data, String xpath) {
        if (data == null || xpath == null) {
            return null;
        }
        Object current = data;
        for (String key : xpath.split("\\.")) {
            if (key.length() == 0) {
                continue;
            }
            if (current instanceof Map) {
                current = ((Map) current).get(key);
            } else if (current instanceof List) {
                List list = (List) current;
                try {
                    int i = Integer.parseInt(key);
                    current = i >= 0 && i < list.size() ? list.get(i) : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }
}
