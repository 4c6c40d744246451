/*
 * Builds colors and a rounded-rectangle drawable for home views, and reports color parse failures
 * to HomeAlarmMonitor.
 */
package com.alibaba.wireless.home.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.home.monitor.HomeAlarmMonitor;

public class ResourceUtils {

    /**
     * Empty input returns the default without parsing. A string that Color.parseColor rejects also
     * yields the default, after the exception is reported.
     */
    public static int getColor(String colorStr, int defaultColor) {
        if (TextUtils.isEmpty(colorStr)) {
            return defaultColor;
        }
        int color = defaultColor;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            HomeAlarmMonitor.commitLayoutExceptionMonitor(e);
        }
        return color;
    }

    public static int getColor(String colorStr) {
        // With no default given, Integer.MIN_VALUE is returned for empty or unparseable input.
        return getColor(colorStr, Integer.MIN_VALUE);
    }

    public static Drawable getRectDrawable(int color, int strokeWidth, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, color);
        // Only the stroke uses the color argument; the fill is always #355FF5. Alpha 25 of 255
        // then applies to the whole drawable, stroke included.
        gradientDrawable.setColor(Color.parseColor("#355FF5"));
        gradientDrawable.setAlpha(25);

        return gradientDrawable;
    }

}
