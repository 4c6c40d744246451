// Stand-in for the live SDK's DensityUtil (com.taobao.taolive.sdk.utils): dp to pixels.
package com.taobao.taolive.sdk.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
