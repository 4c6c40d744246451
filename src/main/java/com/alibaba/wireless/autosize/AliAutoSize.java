package com.alibaba.wireless.autosize;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sets the display density so that the screen's width (or height) is the design size in dp.
 */
public class AliAutoSize {

    public static void autoSize(Context context, float designSizeInDp, boolean isBaseOnWidth) {
        if (context == null || designSizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = screenSize / designSizeInDp;
        float fontRatio = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontRatio;
    }
}
