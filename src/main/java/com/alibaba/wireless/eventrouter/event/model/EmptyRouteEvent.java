/*
 * Minimal event that carries only its model. It has no data and no target subscriber, so the
 * router broadcasts it to every live observer of that model.
 */
package com.alibaba.wireless.eventrouter.event.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

public class EmptyRouteEvent implements IRouteEvent {

    private EventModel eventModel;

    public EmptyRouteEvent(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    @Override
    public EventModel getEventModel() {
        return eventModel;
    }

    @Override
    public boolean isValid() {
        // Valid only when the model exists and its key is neither null nor empty.
        return eventModel != null && !TextUtils.isEmpty(eventModel.getKey());
    }

    @Override
    public JSONObject getRouteData() {
        return null;
    }

    @Override
    public Object getSubscriber() {
        return null;
    }


}
