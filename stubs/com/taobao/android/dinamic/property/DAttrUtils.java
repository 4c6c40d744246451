// Stand-in for com.taobao.android.dinamic.property.DAttrUtils (Dinamic renderer, not served).
package com.taobao.android.dinamic.property;

import android.graphics.Color;

public class DAttrUtils {
    /** The colour of "#rrggbb"-style text, or the default when there is none or it does not parse. */
    public static int parseColor(String color, int defaultColor) {
        if (color == null || color.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
