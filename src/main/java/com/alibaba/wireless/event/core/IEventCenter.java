package com.alibaba.wireless.event.core;

import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;

/**
 * A page's event bus: events sent by name and action reach the protocols registered for them.
 */
public interface IEventCenter {
    void sendEvent(String event, String action, Object param, String target);

    void sendEvent(Object source, String event, String action, Object param, String target);

    void sendEvent(String event, String action, Object param, String target, IEventCallback callback);

    void sendEvent(Object source, String event, String action, Object param, String target, IEventCallback callback);

    void registerEventProtocol(EventProtocol protocol);

    void registerEventProtocol(Object source, String event, String action, String target, IEventHandler eventHandler);

    void onDestory();
}
