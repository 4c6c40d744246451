package com.alibaba.wireless.dai.redenvtask;

/**
 * Posted on EventBus when the ranking model says a list should be shown for a page view: the
 * feature source and the model's output as JSON.
 */
public class IPVSuccessEvent {
    public final String source;
    public final String data;

    public IPVSuccessEvent(String source, String data) {
        this.source = source;
        this.data = data;
    }
}
