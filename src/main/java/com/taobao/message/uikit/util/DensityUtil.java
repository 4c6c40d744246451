package com.taobao.message.uikit.util;

import android.content.Context;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Converts dp to pixels at the screen's density, as DisplayUtil does.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
