package com.alibaba.wireless.mvvm.event;

import android.view.View;

/**
 * A bound view was clicked: the event name from the layout, the binding path of its area, and for
 * a list item its position and item view model.
 */
public class ClickEvent {
    private final View source;
    private final String event;
    private final String xpath;
    private final int position;
    private final Object itemData;

    public ClickEvent(View source, String event, String xpath, int position, Object itemData) {
        this.source = source;
        this.event = event;
        this.xpath = xpath;
        this.position = position;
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

    public int getPosition() {
        return position;
    }

    public Object getItemData() {
        return itemData;
    }
}
