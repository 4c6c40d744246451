// Stand-in for the Weex SDK (com.taobao.weex): reads attribute values the way Weex does ("12px",
// "true", numbers given as text).
package com.taobao.weex.utils;

public class WXUtils {
    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        String s = value.toString().trim();
        if (s.endsWith("wx") || s.endsWith("px")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    public static float getFloat(Object value, Float df) {
        String s = text(value);
        if (s == null || s.isEmpty()) {
            return df;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }

    public static int getInt(Object value) {
        return getInteger(value, 0);
    }

    public static Integer getInteger(Object value, Integer df) {
        String s = text(value);
        if (s == null || s.isEmpty()) {
            return df;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }

    public static boolean getBoolean(Object value, Boolean df) {
        if (value == null) {
            return df;
        }
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        return df;
    }

    public static String getString(Object value, String df) {
        return value == null ? df : value.toString();
    }

    public static long getFixUnixTime() {
        return System.currentTimeMillis();
    }
}
