package com.taobao.message.container.common.event;

/**
 * Receives the events a container sends down to its components.
 */
public interface IEventReceiver {

    void onReceive(NotifyEvent<?> event);
}
