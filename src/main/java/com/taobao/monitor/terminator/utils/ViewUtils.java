/*
 * Supplies the screen size, read once from the default display of the global context when the
 * class loads, and tests whether a view's rectangle in window coordinates overlaps that screen.
 * Both visibility checks take the view's top-left corner from getAbsLocationInWindow and add its
 * width and height.
 */
package com.taobao.monitor.terminator.utils;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.taobao.monitor.terminator.common.Global;

public class ViewUtils {
    private static final String TAG = "ViewUtils";
    public static final int screenHeight;
    public static final int screenWidth;
    static {
        // 获取屏幕信息
        WindowManager wm = (WindowManager) Global.instance().context()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The fields are final and set only here, so later rotation or display changes are not
        // reflected.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    //view is in visible area?
    public static boolean isInVisibleArea(View view, View rootView) {
        int[] rootInfo = ViewUtils.getAbsLocationInWindow(view, rootView);
        int top = rootInfo[1];
        int bottom = top + view.getHeight();
        int left = rootInfo[0];
        int right = left + view.getWidth();
        // True when the rectangle overlaps the screen and has positive height; with screenHeight
        // 2000, a view at top 1990 with height 50 counts as visible, and a zero-height view never
        // does.
        return !(top >= screenHeight || bottom <= 0 || right <= 0 || left >= screenWidth
                || bottom - top <= 0);
    }

    //view is in visible area?
    public static boolean isInVisibleAreaAboveBottom(View view, View rootView) {

        int[] rootInfo = ViewUtils.getAbsLocationInWindow(view, rootView);
        int top = rootInfo[1];
        int bottom = top + view.getHeight();
        int left = rootInfo[0];
        int right = left + view.getWidth();
        // Same test, but the top must lie above 85% of the screen height; with screenHeight 2000,
        // a view whose top is at 1700 is rejected because 1700 >= 1700.
        return !(top >= (0.85f * screenHeight) || bottom <= 0 || right <= 0 || left >= screenWidth
                || bottom - top <= 0);
    }

    /**
     * 获得某个view在window中的绝对坐标。
     *
     * @param view 目标视图
     * @param rootView 根视图
     *
     * @return int[0] left; int[1] top;
     */
    public static int[] getAbsLocationInWindow(View view, View rootView) {
        // Index 0 is left and index 1 is top, both in the coordinates of the view's window.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;

    }
}
