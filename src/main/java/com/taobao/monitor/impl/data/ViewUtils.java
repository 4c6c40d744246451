package com.taobao.monitor.impl.data;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** The screen's size, and where views are on it. */
public class ViewUtils {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** the view's area on screen */
    public static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** whether the view shows some of itself inside the area's view */
    public static boolean isInVisibleArea(View view, View area) {
        return Rect.intersects(screenRect(view), screenRect(area));
    }

    public static View[] getChildren(ViewGroup group) {
        View[] children = new View[group.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = group.getChildAt(i);
        }
        return children;
    }
}
