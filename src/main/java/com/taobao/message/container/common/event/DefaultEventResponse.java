package com.taobao.message.container.common.event;

/**
 * Answers an event by handing it to the component it was made for.
 */
public class DefaultEventResponse implements IEventNode.IEventHandler {
    private final IEventNode mNode;

    public DefaultEventResponse(IEventNode node) {
        mNode = node;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return mNode.handleEvent(event);
    }
}
