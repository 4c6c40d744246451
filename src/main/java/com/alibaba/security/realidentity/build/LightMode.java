/*
 * Front light mode, read from shared preferences and falling back to OFF when the value is unset.
 */
package com.alibaba.security.realidentity.build;

import android.content.SharedPreferences;

/**
 * 闪光灯模式
 *
 */
public enum LightMode {
    ON,
    AUTO,
    OFF;

    public static LightMode fromString(String value) {
        // A non-null value must match a constant name exactly. Anything else, such as "on", makes
        // valueOf throw IllegalArgumentException.
        return (value == null) ? OFF : valueOf(value);
    }

    public static LightMode fromPreferences(final SharedPreferences sp) {
        // OFF.toString() is "OFF", so a missing key yields OFF.
        final String name = sp.getString("preferences_front_light_mode", OFF.toString());
        return fromString(name);
    }

}
