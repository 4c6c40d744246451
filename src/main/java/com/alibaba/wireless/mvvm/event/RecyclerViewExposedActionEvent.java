package com.alibaba.wireless.mvvm.event;

/**
 * A list item came into view: its position and its item data.
 */
public class RecyclerViewExposedActionEvent {
    private final String xpath;
    private final int exposedPosition;
    private final Object itemData;

    public RecyclerViewExposedActionEvent(String xpath, int exposedPosition, Object itemData) {
        this.xpath = xpath;
        this.exposedPosition = exposedPosition;
        this.itemData = itemData;
    }

    public String getXPath() {
        return xpath;
    }

    public int getExposedPosition() {
        return exposedPosition;
    }

    public Object getItemData() {
        return itemData;
    }
}
