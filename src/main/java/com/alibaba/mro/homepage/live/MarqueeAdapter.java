/*
 * Contract the marquee container uses to create and fill row views by index, and to get the
 * rotation interval and animation duration.
 */
package com.alibaba.mro.homepage.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    View onCreateView(LayoutInflater layoutInflater, ViewGroup vsSwitch);

    void onUpdateView(View view, int mgsIndexSel);

    /**
     * 轮播间隔时间
     */
    int getMarqueeTime();

    /**
     * 滚动动画时长
     */
    int getMarqueeAnimationTime();

}
