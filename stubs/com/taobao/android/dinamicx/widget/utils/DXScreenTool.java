// Stand-in for com.taobao.android.dinamicx.widget.utils.DXScreenTool (DinamicX renderer, not served):
// DX size units. "ap" scales to a 375-wide screen, "np" and plain numbers are dp.
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.taobao.android.dinamic.property.ScreenTool;

public class DXScreenTool {

    public static int ap2px(Context context, float value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(value * metrics.widthPixels / 375f);
    }

    public static int getPx(Context context, String value, int defaultValue) {
        return ScreenTool.getPx(context, value, defaultValue);
    }

    public static int getDefaultWidthSpec() {
        return View.MeasureSpec.makeMeasureSpec(android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY);
    }

    public static int getDefaultHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
