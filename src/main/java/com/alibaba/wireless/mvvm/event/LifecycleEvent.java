package com.alibaba.wireless.mvvm.event;

/**
 * A step in the life of a bound area, posted on its view model's bus.
 */
public class LifecycleEvent {
    public enum Action {
        ON_CREATE_VIEW, ON_RESUME, ON_STOP, ON_DESOTRY, ON_DATA_LOADED
    }

    private final Action action;

    public LifecycleEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
