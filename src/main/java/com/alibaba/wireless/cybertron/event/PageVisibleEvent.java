package com.alibaba.wireless.cybertron.event;

/**
 * Posted when a tab's page becomes the one shown, with that page's url.
 */
public class PageVisibleEvent {

    private final String url;

    public PageVisibleEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
