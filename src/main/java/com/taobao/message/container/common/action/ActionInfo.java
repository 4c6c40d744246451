package com.taobao.message.container.common.action;

/**
 * An action a component runs when an event comes: the event name ("when"), the action to call
 * and whether running it consumes the event.
 */
public class ActionInfo {
    public String when;
    public String action;
    public boolean consume;
}
