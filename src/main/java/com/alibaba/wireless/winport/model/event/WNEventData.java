package com.alibaba.wireless.winport.model.event;

import java.util.Map;

/**
 * Posted by the shop pages' bars: eventId names what was asked, such as "share", "scrollTop" or
 * "addDesktop".
 */
public class WNEventData {
    private final String eventId;
    private Map<String, Object> params;

    public WNEventData(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
