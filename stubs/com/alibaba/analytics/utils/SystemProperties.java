// Stand-in for the analytics SDK's SystemProperties helper: reads Android's system properties
// (android.os.SystemProperties, hidden API) by reflection, with the default when it can't.
package com.alibaba.analytics.utils;

public class SystemProperties {

    public static String get(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
