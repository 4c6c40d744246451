package com.alibaba.wireless.v5.home.event;

import com.alibaba.wireless.widget.view.RedDot;

/**
 * Tells the page which red dot now stands for unread messages; null when none is shown.
 */
public class WWRedDotUpdateEvent {
    public final RedDot redDot;

    public WWRedDotUpdateEvent(RedDot redDot) {
        this.redDot = redDot;
    }
}
