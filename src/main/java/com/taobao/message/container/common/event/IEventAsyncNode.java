package com.taobao.message.container.common.event;

import io.reactivex.Observable;

/**
 * The asynchronous bubbling chain, with extension nodes that see events before the node's own
 * handlers.
 */
public interface IEventAsyncNode {

    void setAsyncDispatchParent(IEventAsyncNode parent);

    IEventAsyncNode getAsyncDispatchParent();

    Observable<Boolean> dispatchAsync(BubbleEvent<?> event);

    Observable<Boolean> handleEventAsync(BubbleEvent<?> event);

    Observable<Boolean> interceptAsync(BubbleEvent<?> event);

    void addExtensionNode(IEventNode node, int priority);

    void removeExtensionNode(IEventNode node);
}
