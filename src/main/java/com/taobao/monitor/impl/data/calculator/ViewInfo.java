package com.taobao.monitor.impl.data.calculator;

import android.graphics.Rect;
import android.view.View;

import com.taobao.monitor.impl.data.ViewUtils;

/** A view's area on screen, cut to the area that frames it. */
public class ViewInfo {

    public int left;
    public int top;
    public int right;
    public int bottom;

    /** the view's framed area, or null when none of it is inside the frame */
    public static ViewInfo obtainWithCheck(View view, View frameAreaOfView) {
        Rect rect = ViewUtils.screenRect(view);
        if (!rect.intersect(ViewUtils.screenRect(frameAreaOfView))) {
            return null;
        }
        ViewInfo info = new ViewInfo();
        info.left = rect.left;
        info.top = rect.top;
        info.right = rect.right;
        info.bottom = rect.bottom;
        return info;
    }

    public void recycle() {
        left = top = right = bottom = 0;
    }
}
