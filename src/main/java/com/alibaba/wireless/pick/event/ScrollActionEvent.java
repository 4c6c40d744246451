package com.alibaba.wireless.pick.event;

/**
 * Posted on EventBus once a feed list has scrolled down past the filter bar's height, so the
 * feed page can react to the first real scroll.
 */
public class ScrollActionEvent {
}
