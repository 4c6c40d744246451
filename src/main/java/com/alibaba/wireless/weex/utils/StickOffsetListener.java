package com.alibaba.wireless.weex.utils;

/**
 * A Weex component that follows the page's sticky header: told the header's offset while the
 * page scrolls, and when the scroll ends.
 */
public interface StickOffsetListener {

    void onComputeStickyOffset(int stickyOffset, int resetRequestEvent);

    void onComputeStickyOffsetEnd();
}
