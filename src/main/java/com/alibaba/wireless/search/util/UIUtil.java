/*
 * Shows or hides the soft keyboard for an activity or a given view. Each method first gets the
 * InputMethodManager and returns early if it is null. It then posts the actual show or hide call
 * 100 ms later through the shared Handler_, after the synchronous steps above it have already run.
 */
package com.alibaba.wireless.search.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.Handler_;

public class UIUtil {

    /**
     * 弹出输入法
     */
    public static final void showInputKeyboard(final Activity activity, final View requestedView) {
        if (requestedView == null) {
            return;
        }
        // Focus is requested synchronously, so this view is normally the current focus when the
        // delayed task runs.
        requestedView.requestFocus();
        final InputMethodManager imm = (InputMethodManager)activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses whichever view holds focus when the task runs, not requestedView; if focus
                // moved during the delay, the keyboard targets the new view.
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        }, 100);
    }

    public static final void showInputKeyboard(final Context context, final View requestedView) {
        if (requestedView == null) {
            return;
        }
        requestedView.requestFocus();
        final InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Targets requestedView directly, so the result does not depend on which view
                // holds focus when the task runs.
                imm.showSoftInput(requestedView, 0);
            }
        }, 100);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputKeyboard(final Activity activity) {
        final InputMethodManager imm = (InputMethodManager)activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task because focus can be lost during the delay; with no
                // focused view nothing is hidden.
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity
                            .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    public static void hideInputKeyboard(Context context, final View view) {
        final InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window token is read when the task runs, not when it was posted.
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }
}
