package com.alibaba.wireless.event.protocol;

import com.alibaba.wireless.event.handler.IEventHandler;

import java.lang.ref.WeakReference;

/**
 * Who receives an event: the event and action it answers, the identify a sender may target, the
 * handler whose @Action method runs, and the source that registered it, held weakly.
 */
public class EventProtocol {
    private String event;
    private String action;
    private String identify;
    private IEventHandler eventHandler;
    private WeakReference<Object> source;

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
        if (eventHandler == null && getSource() instanceof IEventHandler) {
            return (IEventHandler) getSource();
        }
        return eventHandler;
    }

    public Object getSource() {
        return source != null ? source.get() : null;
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
            protocol.source = new WeakReference<Object>(source);
            return this;
        }

        public EventProtocol build() {
            return protocol;
        }
    }
}
