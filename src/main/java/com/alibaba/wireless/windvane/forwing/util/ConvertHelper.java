package com.alibaba.wireless.windvane.forwing.util;

import android.content.Context;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Unit conversions for views.
 */
public class ConvertHelper {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    private ConvertHelper() {
    }
}
