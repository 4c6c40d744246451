/*
 * Contract for supplying rolling views to a marquee: a display time and an animation time,
 * creating an item view, and rebinding a view to a data position.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    int getMarqueeTime();

    int getMarqueeAnimationTime();

    /**
     * 创建滚动View
     */
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    /**
     * 更新滚动View
     */
    void onUpdateView(View view, int realPosition);




}
