/*
 * Extends the empty event with a JSON payload. The event is valid only when the base checks pass
 * and the payload is non-null, so EventRouter.fireEvent(IRouteEvent) silently drops a data event
 * built with null data.
 */
package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

public class DataRouteEvent extends EmptyRouteEvent {

    private JSONObject routeData;

    public DataRouteEvent(EventModel eventModel, JSONObject routeData) {
        super(eventModel);
        this.routeData = routeData;
    }


    @Override
    public EventModel getEventModel() {
        return super.getEventModel();
    }


    @Override
    public Object getSubscriber() {
        return super.getSubscriber();
    }

    @Override
    public JSONObject getRouteData() {
        return routeData;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && routeData != null;
    }
}
