// Stand-in for the message SDK's value reader (com.taobao.message.kit.util.ValueUtil): typed reads
// from maps (a dotted key walks nested maps) and bundles, with a default when absent.
package com.taobao.message.kit.util;

import android.os.Bundle;

import java.util.Map;

public class ValueUtil {

    public static Object getValue(Map<?, ?> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        if (map.containsKey(key) || key.indexOf('.') < 0) {
            return map.get(key);
        }
        Object value = map;
        for (String part : key.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    public static String getString(Map<?, ?> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<?, ?> map, String key, String defaultValue) {
        Object value = getValue(map, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** Reads the first bundle, then the second. */
    public static String getString(Bundle first, Bundle second, String key, String defaultValue) {
        Object value = read(first, second, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInteger(Map<?, ?> map, String key) {
        return getInteger(map, key, 0);
    }

    public static int getInteger(Map<?, ?> map, String key, int defaultValue) {
        return getInteger(getValue(map, key), defaultValue);
    }

    public static int getInteger(Bundle first, Bundle second, String key, int defaultValue) {
        return getInteger(read(first, second, key), defaultValue);
    }

    public static int getInteger(Map<?, ?> first, Map<?, ?> second, String key, int defaultValue) {
        Object value = getValue(first, key);
        return getInteger(value != null ? value : getValue(second, key), defaultValue);
    }

    public static int getInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Map<?, ?> map, String key, boolean defaultValue) {
        return getValue(map, key) == null ? defaultValue : getBoolean(map, key);
    }

    public static boolean getBoolean(Map<?, ?> map, String key) {
        Object value = getValue(map, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value)));
    }

    private static Object read(Bundle first, Bundle second, String key) {
        Object value = first == null ? null : first.get(key);
        if (value == null && second != null) {
            value = second.get(key);
        }
        return value;
    }
}
