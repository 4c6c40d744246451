package com.alibaba.wireless.event.core;

import com.alibaba.wireless.event.callback.IEventCallback;

/**
 * One sent event, queued until it is dispatched.
 */
public class Event {
    public Object source;
    public String event;
    public String action;
    public Object param;
    public String target;
    public IEventCallback callback;
}
