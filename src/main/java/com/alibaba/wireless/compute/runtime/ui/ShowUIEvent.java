package com.alibaba.wireless.compute.runtime.ui;

import java.util.HashMap;

/**
 * What happened to a piece of interaction UI (a pop layer or a touch bar) shown for a compute
 * node: shown, closed or a message from it, with the container it is in (and the page's
 * context under it, its back container), its URL and the
 * details (for a close: "type", "dismissType").
 */
public class ShowUIEvent {

    public static final String POPLAYER = "poplayer";
    public static final String TOUCH = "touch";

    public static final String UIEVENT_SHOW = "show";
    public static final String UIEVENT_CLOSE = "close";
    public static final String UIEVENT_MESSAGE = "message";

    private String container;
    private String backContainer;
    private String type;
    private String url;
    private String eventType;
    private HashMap params;

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getBackContainer() {
        return backContainer;
    }

    public void setBackContainer(String backContainer) {
        this.backContainer = backContainer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "ShowUIEvent{container=" + container + ", backContainer=" + backContainer + ", type=" + type + ", url=" + url
                + ", eventType=" + eventType + ", params=" + params + "}";
    }
}
