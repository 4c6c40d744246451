package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

/**
 * An event sent through the EventRouter: its model, its data and, when it has one, the only
 * subscriber it is for.
 */
public interface IRouteEvent {

    EventModel getEventModel();

    boolean isValid();

    JSONObject getRouteData();

    Object getSubscriber();
}
