// Stand-in for the message container's Weex size helper
// (com.taobao.message.container.ui.util.CompatWXViewUtil): Weex units are 750 to the screen's width.
package com.taobao.message.container.ui.util;

import android.content.res.Resources;

public class CompatWXViewUtil {

    public static float getRealPxByWidth(float weexUnits) {
        return weexUnits * Resources.getSystem().getDisplayMetrics().widthPixels / 750f;
    }
}
