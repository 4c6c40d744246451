package com.alibaba.wireless.home.homepage;

import de.greenrobot.event.EventBus;

/**
 * The home page's event hub: its events go out on the event bus the home fragments subscribe to.
 */
public class EventCenterManager {

    private static final EventCenterManager INSTANCE = new EventCenterManager();

    public static EventCenterManager getInstance() {
        return INSTANCE;
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
