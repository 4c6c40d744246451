package com.taobao.message.container.dynamic.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.taobao.message.kit.util.Env;

/**
 * Sizes of the message container. Page configs give sizes in units of a 750-wide screen.
 */
public class SizeUtil {
    private static final float DESIGN_WIDTH = 750f;

    /** A converted layout size: pixels, or -1 match parent, -2 wrap content (the start value). */
    public int realSize = -2;
    /** A fraction of the parent, when the size was given in percent; 0 otherwise. */
    public float percentSize;

    private static DisplayMetrics metrics() {
        return Env.getApplication().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Pixels of a size given in 750-wide design units. */
    public static float getRealPxByWidth(float designSize) {
        return designSize * getScreenWidth() / DESIGN_WIDTH;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
