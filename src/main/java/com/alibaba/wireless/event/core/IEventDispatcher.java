package com.alibaba.wireless.event.core;

import android.content.Context;

import com.alibaba.wireless.event.protocol.EventProtocol;

/**
 * Finds the receivers of an event and runs them.
 */
public interface IEventDispatcher {
    void dispatchEvent(Context context, Event event);

    void registerEventProtocol(EventProtocol protocol);

    void clear();
}
