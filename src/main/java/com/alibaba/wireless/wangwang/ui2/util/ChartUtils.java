/*
 * Converts a length in screen pixels to dp by dividing by the display density taken from the given
 * context's resources.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;

public abstract class ChartUtils {
    /**
     * 像素转dp
     *
     * @param context
     * @param pixel
     * @return
     */
    public static float px2dp(Context context, float pixel) {
        // Every branch divides by this density, so 90 px at density 3.0 gives 30 dp, and at
        // density 1.0 the pixel value comes back unchanged.
        float density = context.getResources().getDisplayMetrics().density;
        float dp = 0f;
        if (density == 1.0f) {
            dp = pixel;
        } else if (density > 1.0f) {
            dp = pixel / density;
        } else {
            dp = pixel / density;
        }
        return dp;
    }
}
