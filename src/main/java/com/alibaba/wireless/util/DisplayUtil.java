package com.alibaba.wireless.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Screen sizes and dp/px conversion against the application's display.
 */
public class DisplayUtil {

    /** The width the design's sizes are given for. */
    private static final int DESIGN_WIDTH = 750;

    private static DisplayMetrics metrics() {
        return AppUtil.getApplication().getResources().getDisplayMetrics();
    }

    public static int dipToPixel(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int dipToPixel(int dip) {
        return dipToPixel((float) dip);
    }

    public static int dip2px(float dip) {
        return dipToPixel(dip);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pixelToDip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** A width given on the 750-wide design, scaled to this screen. */
    public static int getScaleWidth(int width) {
        return width * getScreenWidth() / DESIGN_WIDTH;
    }

    /** A height given on the 750-wide design, scaled by the same factor as widths. */
    public static int getScaleHeight(int height) {
        return height * getScreenWidth() / DESIGN_WIDTH;
    }

    public static int getStatusBarHeight() {
        Context context = AppUtil.getApplication();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dipToPixel(25);
    }

    /** The height of the activity's visible window frame. */
    public static int getActivityHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public static void closeBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** JPEG-compresses the bitmap, lowering the quality until it takes at most maxKb kilobytes. */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Whether this app is the one in the foreground. */
    public static boolean isCurrentSys() {
        Context context = AppUtil.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
