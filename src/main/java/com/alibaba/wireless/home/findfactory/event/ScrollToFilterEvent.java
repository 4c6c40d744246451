/*
 * Event with an int origin code; the no-arg constructor leaves from at 0, unlike
 * FROM_CATEGORY_SELECTED (1).
 */
package com.alibaba.wireless.home.findfactory.event;

/**
 * 过滤栏所在页面的容器滑到悬浮位置
 * */
public class ScrollToFilterEvent {
    public static final int FROM_CATEGORY_SELECTED = 1;

    public int from;

    public ScrollToFilterEvent() {
    }

    public ScrollToFilterEvent(int from) {
        this.from = from;
    }
}
