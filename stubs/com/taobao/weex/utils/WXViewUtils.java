// Stand-in for the Weex SDK (com.taobao.weex): turns Weex lengths (a 750-wide page) into pixels.
package com.taobao.weex.utils;

import com.taobao.weex.WXEnvironment;

public class WXViewUtils {
    public static final int DEFAULT_WIDTH = 750;

    private static int screenWidth() {
        return WXEnvironment.getApplication() == null ? DEFAULT_WIDTH
                : WXEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static float getRealPxByWidth(float pxValue) {
        return getRealPxByWidth(pxValue, DEFAULT_WIDTH);
    }

    public static float getRealPxByWidth(float pxValue, int viewportWidth) {
        if (Float.isNaN(pxValue)) {
            return pxValue;
        }
        float real = pxValue * screenWidth() / viewportWidth;
        return real > 0.005 && real < 1 ? 1 : (float) Math.rint(real);
    }

    public static float getRealSubPxByWidth(float pxValue, int viewportWidth) {
        return Float.isNaN(pxValue) ? pxValue : pxValue * screenWidth() / viewportWidth;
    }
}
