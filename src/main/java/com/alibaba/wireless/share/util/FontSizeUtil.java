/*
 * Converts between sp and px using the application's scaledDensity, which already includes the
 * user's font scale setting.
 */
package com.alibaba.wireless.share.util;

import com.alibaba.wireless.util.AppUtil;

/**
 * 文字大小工具类
 */
public class FontSizeUtil {
    //传进来的是sp,transfer转化成px
    public static int sp2px(int sp) {
        double densityPx = (double)sp * AppUtil.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 14 sp at
        // scaledDensity 2.75 is 38.5, plus 0.5 gives 39 px.
        return (int)(densityPx+0.5);
    }

    //传进来的是px,transfer转化成sp
    public static int px2sp(int px) {
        double densityPx = (double)px / AppUtil.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int)(densityPx+0.5);
    }
}
