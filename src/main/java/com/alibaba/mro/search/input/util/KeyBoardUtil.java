/*
 * Shows or hides the soft keyboard for an Activity through its InputMethodManager. Showing first
 * focuses the given view, then defers the actual request through Handler_ by 100, so it runs after
 * focus has moved; hiding acts only on whatever view currently holds focus.
 */
package com.alibaba.mro.search.input.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.Handler_;

public class KeyBoardUtil {
    private KeyBoardUtil() {
    }

    /**
     * 显示软键盘
     *
     * @param activity
     * @param editText
     */

    public static void showInputKeyboard(final Activity activity, View editText) {

        // A null view makes this a no-op; the keyboard is not shown.
        if (editText != null) {
            editText.requestFocus();
            final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Uses the Activity's focus at run time rather than editText, so whichever
                    // view holds focus when the delayed task runs receives the keyboard.
                    imm.showSoftInput(activity.getCurrentFocus(), 0);
                }
            }, 100);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideInputKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
