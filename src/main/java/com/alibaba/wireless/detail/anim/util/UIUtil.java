/*
 * Geometry and bitmap helpers for view animations: placing a view in window coordinates, scaling a
 * rectangle about its centre, and copying a view's drawing cache. The status bar height is
 * measured once and then kept in a static field for all later calls.
 */
package com.alibaba.wireless.detail.anim.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class UIUtil {

    private static int sStatusBarHeight = 0;

    /**
     * The screen position is moved up by the content view's top and, for an AppCompatActivity,
     * also by the status bar height. The size comes from the measured width and height, so the
     * view must already be measured.
     */
    public static RectF getViewPositionOnWindow(Activity activity, View clickedView) {
        int[] locations = new int[2];
        clickedView.getLocationOnScreen(locations); //相对于屏幕的位置

        float x = locations[0];
        float y = locations[1];

        y -= getTitleBarHeight(activity);
        if (activity instanceof AppCompatActivity) {
            y -= getStatusBarHeight(activity);
        }
        RectF childRect = new RectF(x, y, x + clickedView.getMeasuredWidth(), y + clickedView.getMeasuredHeight());
        return childRect;
    }
    public static RectF getRectWithScale(RectF rect, float scaleX, float scaleY) {
        RectF scaledRect = new RectF();
        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;

        // The midpoint stays fixed: left 0, width 100 and scaleX 0.5 give left 25 and right 75.
        scaledRect.left = rect.left + (1 - scaleX) * width / 2;
        scaledRect.right = scaledRect.left + scaleX * width;

        scaledRect.top = rect.top + (1 - scaleY) * height / 2;
        scaledRect.bottom = scaledRect.top + scaleY * height;
        return scaledRect;
    }
    public static int getTitleBarHeight(Activity activity) {
        // The content view's top inside the window is used as the title bar height.
        return activity.getWindow().findViewById(android.R.id.content).getTop();
    }
    public static Bitmap getViewScreenshot(View view) {

        if (view == null) {
            return null;
        }

        // The earlier drawing-cache flag is saved here and put back after the copy, so the view's
        // own setting is unchanged.
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            // A new Bitmap is made from the cache; if no cache could be built, the method returns
            // null.
            bitmap = Bitmap.createBitmap(drawingCache);
        }
        else {
            bitmap = null;
        }

        view.setDrawingCacheEnabled(drawingCacheEnabled);

        return bitmap;
    }

    public static int getStatusBarHeight(Activity context) {
        // Only a positive height is kept, so a zero reading is measured again on the next call.
        if (sStatusBarHeight > 0) {
            return sStatusBarHeight;
        }

        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        sStatusBarHeight = statusBarHeight;
        return sStatusBarHeight;
    }

}
