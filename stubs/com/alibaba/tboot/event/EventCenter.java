// Stand-in for TBoot (com.alibaba.tboot): the handlers that pass a plug-in's events on to pages.
// TBoot's own event plug-ins are not here, so no handler is ever registered and there is none to
// unregister.
package com.alibaba.tboot.event;

public class EventCenter {
    private static final EventCenter sInstance = new EventCenter();

    public static EventCenter getInstance() {
        return sInstance;
    }

    public void unregisterEventHandler(Object handler) {
    }
}
