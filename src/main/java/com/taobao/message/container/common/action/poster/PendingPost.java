package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

/**
 * An action waiting in a poster's queue.
 */
public final class PendingPost {
    public final Subscription subscription;
    public final ActionParam param;
    PendingPost next;

    private PendingPost(Subscription subscription, ActionParam param) {
        this.subscription = subscription;
        this.param = param;
    }

    public static PendingPost obtainPendingPost(Subscription subscription, ActionParam param) {
        return new PendingPost(subscription, param);
    }
}
