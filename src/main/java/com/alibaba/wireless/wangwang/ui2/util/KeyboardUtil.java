/*
 * Static helpers that show, hide or query the soft keyboard through the application's
 * InputMethodManager. Each method fetches that manager from the application context on every call,
 * so callers need no Context of their own and the class keeps no state.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.AppUtil;

public class KeyboardUtil {

    public static void showOrDismissKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)AppUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard if it is up and shows it if it is down; HIDE_NOT_ALWAYS in the hide
        // position keeps a keyboard that was shown forced from being hidden.
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean getKeyboardStatus() {
        InputMethodManager inputMethodManager = (InputMethodManager)AppUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether some view is the input method's current
        // target, which is not the same as the keyboard being on screen.
        boolean isOpen = inputMethodManager.isActive();
        return isOpen;
    }

    public static boolean showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)AppUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.showSoftInput(view,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean dismissKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)AppUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide regardless of how the keyboard was shown; a view not attached to a
        // window gives a null token and the call returns false.
        return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
