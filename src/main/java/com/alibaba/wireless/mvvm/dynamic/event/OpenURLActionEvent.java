package com.alibaba.wireless.mvvm.dynamic.event;

import android.view.View;

/**
 * A bound view asks to open a URL: the event is the URL itself or a "$" path to it, resolved
 * against the item view model when there is one.
 */
public class OpenURLActionEvent {
    private final View source;
    private final String event;
    private final String xpath;
    private final Object itemData;

    public OpenURLActionEvent(View source, String event, String xpath, Object itemData) {
        this.source = source;
        this.event = event;
        this.xpath = xpath;
        this.itemData = itemData;
    }

    public View getSource() {
        return source;
    }

    public String getEvent() {
        return event;
    }

    public String getXPath() {
        return xpath;
    }

    public Object getItemData() {
        return itemData;
    }
}
