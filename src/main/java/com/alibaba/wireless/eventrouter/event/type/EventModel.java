package com.alibaba.wireless.eventrouter.event.type;

/**
 * The kinds of route events; subscribers register for one or more of them.
 */
public enum EventModel {
    SEARCH_FILTER("search_filter");

    private final String key;

    EventModel(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
