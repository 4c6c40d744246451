package com.alibaba.wireless.search.dynamic.event;

/**
 * Posted on EventBus to close every open BSR panel but the sender's, named by its tag.
 */
public class BSRHideEvent {
    public String tag;
}
