/*
 * Parses color strings leniently: it adds a missing "#", so "ff0000" reads as "#ff0000", and
 * returns the fallback for empty or unparsable input.
 */
package com.alibaba.wireless.search.dynamic.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    private ColorUtil() {
    }

    public static int parseColor(String color) {
        // The fallback -1 is 0xFFFFFFFF, opaque white.
        return parseColor(color, -1);
    }

    public static int parseColor(String color, int defaultColor) {
        if (!TextUtils.isEmpty(color)) {
            String realColor = color;
            if (!color.startsWith("#")) {
                realColor = "#" + color;
            }
            try {
                return Color.parseColor(realColor);
            } catch (Exception e) {
                return defaultColor;
            }
        }
        return defaultColor;
    }
}
