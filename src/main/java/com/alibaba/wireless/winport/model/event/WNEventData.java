package com.alibaba.wireless.winport.model.event;

/**
 * Posted by the shop pages' bars: eventId names what was asked, such as "share", "scrollTop" or
 * "addDesktop".
 */
public class WNEventData {
    private final String eventId;

    public WNEventData(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
