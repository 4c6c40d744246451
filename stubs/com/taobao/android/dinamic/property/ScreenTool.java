// Stand-in for com.taobao.android.dinamic.property.ScreenTool (Dinamic renderer, not served): template
// sizes to pixels. "ap" scales to a 375-wide screen, "np" and plain numbers are dp; a value that is
// no number gives the default.
package com.taobao.android.dinamic.property;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTool {

    public static int getPx(Context context, Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String text = String.valueOf(value).trim();
        boolean ap = text.endsWith("ap");
        if (ap || text.endsWith("np")) {
            text = text.substring(0, text.length() - 2);
        }
        float number;
        try {
            number = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (ap) {
            return Math.round(number * metrics.widthPixels / 375f);
        }
        return Math.round(number * metrics.density);
    }

    public static int getPx(Context context, String value, int defaultValue) {
        return getPx(context, (Object) value, defaultValue);
    }

    public static int getPx(Context context, int value, int defaultValue) {
        return getPx(context, (Object) value, defaultValue);
    }
}
