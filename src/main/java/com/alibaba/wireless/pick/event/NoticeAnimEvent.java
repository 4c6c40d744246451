package com.alibaba.wireless.pick.event;

/**
 * Posted on EventBus once a notice was set, so the notice header plays its animation.
 */
public class NoticeAnimEvent {
}
