// Stand-in for com.taobao.android.dinamicx.widget.utils.DXUtils (DinamicX renderer, not served).
package com.taobao.android.dinamicx.widget.utils;

import android.view.Gravity;

public class DXUtils {

    /**
     * DX gravity is 0..8: rows top, center, bottom; columns left, center, right
     * (0 left-top ... 8 right-bottom). Gives Android's Gravity for it.
     */
    public static int transformToNativeGravity(int gravity) {
        int horizontal;
        switch (gravity % 3) {
            case 1: horizontal = Gravity.CENTER_HORIZONTAL; break;
            case 2: horizontal = Gravity.RIGHT; break;
            default: horizontal = Gravity.LEFT; break;
        }
        int vertical;
        switch (gravity / 3) {
            case 1: vertical = Gravity.CENTER_VERTICAL; break;
            case 2: vertical = Gravity.BOTTOM; break;
            default: vertical = Gravity.TOP; break;
        }
        return horizontal | vertical;
    }
}
