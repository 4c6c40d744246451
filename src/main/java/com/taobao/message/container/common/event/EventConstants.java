package com.taobao.message.container.common.event;

/**
 * Names of the container's own events.
 */
public class EventConstants {

    /** The container framework's lifecycle events ("event.base.frame.didMount", "...onError"). */
    public static final String FRAME_EVENT_PREFIX = "event.base.frame.";

    public static boolean isFrameEvent(Event<?> event) {
        return event != null && event.name != null && event.name.startsWith(FRAME_EVENT_PREFIX);
    }
}
