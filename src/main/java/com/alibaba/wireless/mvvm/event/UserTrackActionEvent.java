package com.alibaba.wireless.mvvm.event;

/**
 * A bound view whose click is to be tracked under the event name.
 */
public class UserTrackActionEvent {
    private final String event;

    public UserTrackActionEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
