package com.alibaba.wireless.event.handler;

/**
 * Receives events through its methods annotated with @Action, each taking an EventContext.
 */
public interface IEventHandler {
}
