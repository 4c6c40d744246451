package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

/**
 * Delivers route events to the subscribers registered for their model.
 */
public interface IEventRouter {

    void register(Object subscriber, EventModel... model);

    void register(Object subscriber, IRouteEventCallback callback, EventModel... model);

    void unregister(Object subscriber, EventModel... model);

    void unregister(Object subscriber);

    void unregister(EventModel... model);

    void fireEvent(EventModel... model);

    void fireEvent(IRouteEvent event);
}
