// Stand-in for the mini-app engine's toast helper (com.alibaba.triver.kit.api.utils): shows a short toast. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.widget.Toast;

public class TriverToastUtils {
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
