package com.alibaba.wireless.event.protocol;

import com.alibaba.wireless.event.handler.IEventHandler;

/**
 * Who receives an event: the event and action it answers, the identify a sender may target, the
 * handler whose @Action method runs, and the source that registered it.
 */
public class EventProtocol {
    private String event;
    private String action;
    private String identify;
    private IEventHandler eventHandler;
    private Object source;

    public String getEvent() {
        return event;
    }

    public String getAction() {
        return action;
    }

    public String getIdentify() {
        return identify;
    }

    /**
     * The handler given, or else the source itself when it is a handler.
     */
    public IEventHandler getEventHandler() {
        if (eventHandler == null && source instanceof IEventHandler) {
            return (IEventHandler) source;
        }
        return eventHandler;
    }

    public Object getSource() {
        return source;
    }

    public static class Builder {
        private final EventProtocol protocol = new EventProtocol();

        public Builder setEvent(String event) {
            protocol.event = event;
            return this;
        }

        public Builder setAction(String action) {
            protocol.action = action;
            return this;
        }

        public Builder setIdentify(String identify) {
            protocol.identify = identify;
            return this;
        }

        public Builder setEventHandler(IEventHandler eventHandler) {
            protocol.eventHandler = eventHandler;
            return this;
        }

        public Builder setSource(Object source) {
            protocol.source = source;
            return this;
        }

        public EventProtocol build() {
            return protocol;
        }
    }
}
