// Stand-in for com.taobao.android.dinamicx.expression.event.DXEvent (DinamicX renderer, not served):
// an event fired by a template node, by its 64-bit id.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    private final long eventId;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
