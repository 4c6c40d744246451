package com.taobao.message.container.common.action.support;

import android.os.Bundle;

/**
 * An object bound to answer an action through one of its methods, with the parameters its
 * action URLs are filled from.
 */
public class Subscription {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public final Bundle contextParam;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod, Bundle contextParam) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.contextParam = contextParam;
    }
}
