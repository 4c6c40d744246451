package com.alibaba.wireless.windvane.refreshLayout;

/**
 * Posted on the event bus when a refresh has finished.
 */
public class RefreshSuccessEvent {
}
