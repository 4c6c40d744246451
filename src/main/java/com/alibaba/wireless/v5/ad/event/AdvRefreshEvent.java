package com.alibaba.wireless.v5.ad.event;

/**
 * Posted on EventBus to reload the ad of one placement; place names it (e.g. "myali").
 */
public class AdvRefreshEvent {
    public String place;

    public AdvRefreshEvent(String place) {
        this.place = place;
    }
}
