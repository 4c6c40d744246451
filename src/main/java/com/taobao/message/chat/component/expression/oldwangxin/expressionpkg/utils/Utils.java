package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

/**
 * Small helpers of the expression screens.
 */
public class Utils {

    /** Sizes in megabytes, e.g. 1572864 bytes gives "1.5M" (with the unit "1.5 MB" when spaced). */
    public static String formatFileSizeM(long size, boolean withSpace) {
        return String.format(Locale.US, withSpace ? "%.1f MB" : "%.1fM", size / 1024f / 1024f);
    }

    /** Whether this is the Taobao app, whose expression buttons look different; this app is not. */
    public static boolean isTB() {
        return false;
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
