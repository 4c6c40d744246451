// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its layout scaler: scales sizes from the design width to the screen width.
package com.alibaba.security.tools.flexible.build;

import android.content.Context;

public class DesignScaler {
    public static final DesignScaler instance = new DesignScaler();

    public int designWidth = 750;
    public float fontScale = 1f;

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public float scale(int screenWidth, float value) {
        return value * screenWidth / designWidth;
    }

    public int scale(int screenWidth, int value) {
        return Math.round(scale(screenWidth, (float) value));
    }
}
