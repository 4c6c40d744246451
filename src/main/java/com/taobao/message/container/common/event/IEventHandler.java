package com.taobao.message.container.common.event;

/**
 * The event handler under its top-level name: the same handler as IEventNode.IEventHandler, so one
 * registered under either name is taken by EventProcessor.
 */
public interface IEventHandler extends IEventNode.IEventHandler {
}
