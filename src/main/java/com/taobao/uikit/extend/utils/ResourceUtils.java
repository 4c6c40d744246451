// Stand-in for the UI kit's ResourceUtils (com.taobao.uikit.extend.utils): reads a colour attribute
// of the context's theme.
package com.taobao.uikit.extend.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourceUtils {

    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
