package com.alibaba.wireless.detail_dx.anim;

import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;

/**
 * Animates the detail's title bar as the page scrolls and as the buyer moves between its pages:
 * it hears the list's scrolling, turns the tab arrow, and resets on leaving or entering a page.
 */
public interface ITitleAnimProcessor {

    void reset();

    ScrollComponentSourceListener getScrollComponentSourceListener();

    void rotateArrowUp();

    void rotateArrowDown();

    void onLeavePage();

    void onEnterPage();
}
