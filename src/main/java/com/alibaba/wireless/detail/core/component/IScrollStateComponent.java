package com.alibaba.wireless.detail.core.component;

import android.view.ViewGroup;

/**
 * A page component that follows the scrolling of the list it sits in: it is told the list and its
 * own position there, hears each scroll, and lets go of the list when destroyed.
 */
public interface IScrollStateComponent {

    void init(ViewGroup listView, int position);

    void onScroll(int offset);

    void onDestroy();
}
