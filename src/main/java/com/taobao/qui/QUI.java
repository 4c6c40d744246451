package com.taobao.qui;

import android.content.Context;

/**
 * Helpers of the QUI component kit.
 */
public class QUI {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
