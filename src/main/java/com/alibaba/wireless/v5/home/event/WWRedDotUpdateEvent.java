package com.alibaba.wireless.v5.home.event;

import com.alibaba.wireless.widget.view.RedDot;

/**
 * Posted on EventBus when the one visible WangWang red dot changes; redDot is the dot that now
 * shows the unread count, or null when none of the posting view's dots is shown.
 */
public class WWRedDotUpdateEvent {
    public RedDot redDot;

    public WWRedDotUpdateEvent(RedDot redDot) {
        this.redDot = redDot;
    }
}
