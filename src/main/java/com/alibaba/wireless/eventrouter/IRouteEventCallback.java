package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

/**
 * A subscriber's callback: which events it takes, in what order, and what it does with them.
 */
public interface IRouteEventCallback {

    void onFireEvent(IRouteEvent event);

    boolean isValidEvent(IRouteEvent event);

    /**
     * Observers with a higher priority are called first.
     */
    int getPriority();
}
