package com.alibaba.wireless.cybertron.event;

/**
 * Posted on a page's event bus when its page data has loaded, with the data as JSON text.
 */
public class PageDataEvent {

    public enum Action {
        LOADED
    }

    private final Action action;
    private final String data;

    public PageDataEvent(Action action, String data) {
        this.action = action;
        this.data = data;
    }

    public Action getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
