package com.alibaba.wireless.dai.redenvtask;

/**
 * Posted on EventBus when the ranking model says a list should be shown for a page view: the
 * feature source and the model's output as JSON.
 */
public class IPVSuccessEvent {
    public final String fromScene;
    public final String params;

    public IPVSuccessEvent(String fromScene, String params) {
        this.fromScene = fromScene;
        this.params = params;
    }
}
