/*
 * Data event aimed at a single subscriber instance. The subscriber is held through a weak
 * reference, so a pending event does not keep it alive.
 */
package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

import java.lang.ref.WeakReference;

public class TargetRouteEvent<T> extends DataRouteEvent {

    private WeakReference<T> subscriber;

    public TargetRouteEvent(EventModel eventModel, JSONObject routeData, T subscriber) {
        super(eventModel, routeData);
        this.subscriber = new WeakReference<T>(subscriber);
    }


    @Override
    public T getSubscriber() {
        return subscriber!=null?subscriber.get():null;
    }

    @Override
    public boolean isValid() {
        // Once the target has been collected, or if it was null from the start, the event becomes
        // invalid and the router skips it.
        return super.isValid() && this.getSubscriber()!=null;
    }
}
