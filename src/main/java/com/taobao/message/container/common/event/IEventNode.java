package com.taobao.message.container.common.event;

/**
 * A node in the bubbling chain: it may intercept an event, hand it to its parent, or handle it.
 */
public interface IEventNode {

    void setDispatchParent(IEventNode parent);

    IEventNode getDispatchParent();

    boolean dispatch(BubbleEvent<?> event);

    boolean intercept(BubbleEvent<?> event);

    boolean handleEvent(BubbleEvent<?> event);

    interface IEventHandler {
        boolean handleEvent(BubbleEvent<?> event);
    }
}
