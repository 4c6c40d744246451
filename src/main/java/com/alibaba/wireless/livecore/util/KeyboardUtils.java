package com.alibaba.wireless.livecore.util;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.util.KeyboardUtil;

/**
 * Closes the soft keyboard over a live room's view or screen.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        KeyboardUtil.dismissKeyboard(view);
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity.getWindow().getDecorView());
    }

    /** Hides the keyboard from the given view, or from the activity's window when there is none. */
    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            hideKeyboard(view);
        } else {
            hideKeyboard(activity);
        }
    }
}
