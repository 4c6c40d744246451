package com.alibaba.wireless.home.event;

/**
 * Marker for the events the home page posts.
 */
public interface Event {
}
