package com.alibaba.wireless.windvane.forwing.util;

import android.content.Context;

/**
 * Unit conversions for views.
 */
public class ConvertHelper {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private ConvertHelper() {
    }
}
