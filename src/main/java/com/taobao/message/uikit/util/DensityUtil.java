package com.taobao.message.uikit.util;

import android.content.Context;

/**
 * Converts dp to pixels at the screen's density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
