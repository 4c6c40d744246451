package com.alibaba.wireless.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.common.notch.NotchDetectorFactory;

/**
 * Notch (display cutout) checks and status bar helpers for pages drawn under the status bar.
 */
public class NotchUtils {

    /**
     * Asks the detector registered for this device's manufacturer; a device with none has no notch.
     */
    public static boolean hasNotch(Context context) {
        INotchDetector detector = NotchDetectorFactory.getNotchDetector();
        return detector != null && detector.hasNotch(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar and switches its icons to dark, for a light page.
     */
    public static void switchStatusBarToLight(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
