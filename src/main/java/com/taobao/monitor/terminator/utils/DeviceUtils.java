// Stand-in for the white-page detector's device utils (com.taobao.monitor.terminator.utils).
package com.taobao.monitor.terminator.utils;

import android.content.res.Resources;

public class DeviceUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
