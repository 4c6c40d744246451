package com.alibaba.wireless.detail.anim.titleanim;

/**
 * Hears the detail list's scrolling for the title bar animation: the first visible item, the
 * scrolled distance of the tab row (-1 when unknown) and the distance that completes the animation
 * (-1 when unknown).
 */
public interface ScrollComponentSourceListener {

    void onScroll(int firstVisibleItem, int dy, int maxDistance);
}
