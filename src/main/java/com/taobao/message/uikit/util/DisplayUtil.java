// Stand-in for the message UI kit's display helper (com.taobao.message.uikit.util.DisplayUtil):
// sizes from the system's display metrics.
package com.taobao.message.uikit.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
