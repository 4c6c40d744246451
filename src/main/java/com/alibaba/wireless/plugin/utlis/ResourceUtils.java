package com.alibaba.wireless.plugin.utlis;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Reads the colours plugin pages give ("#rgb", "#rrggbb", "#aarrggbb", colour names); one that
 * cannot be read is transparent.
 */
public class ResourceUtils {
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
