/*
 * Converts sp to whole pixels with the app's scaledDensity, rounding halves up: 15 sp at 1.5 gives
 * 23.
 */
package com.alibaba.wireless.search.v5search.util;

import com.alibaba.wireless.util.AppUtil;

/**
 * @className: FontSizeUtil
 */
public class FontSizeUtil {
    public static int sp2px(int spValue) {
        final float fontScale = AppUtil.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) ((double) spValue * fontScale + 0.5);
    }
}
