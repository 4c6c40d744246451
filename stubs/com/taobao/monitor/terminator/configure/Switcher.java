// Stand-in for the white-page detector's switches (com.taobao.monitor.terminator.configure): the
// values given by update, else the caller's default.
package com.taobao.monitor.terminator.configure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Switcher {

    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void update(Map<String, String> switches) {
        values.putAll(switches);
    }

    public static boolean value(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int value(String key, int defaultValue) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float value(String key, float defaultValue) {
        try {
            String value = values.get(key);
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
