package com.alibaba.wireless.mvvm.event;

import android.view.View;

/**
 * A list item was clicked: the binding path of the list, the item and its position.
 */
public class ListItemClickEvent {
    private final String xpath;
    private final View itemView;
    private final ListAdapter listAdapter;

    public ListItemClickEvent(String xpath, View itemView, Object itemData, int position) {
        this.xpath = xpath;
        this.itemView = itemView;
        this.listAdapter = new ListAdapter(itemData, position);
    }

    public String getXPath() {
        return xpath;
    }

    public View getItemView() {
        return itemView;
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    /** Lists post their items' plain clicks only; a long press is not posted as this event. */
    public boolean isLongClick() {
        return false;
    }

    /**
     * The clicked item as its list holds it.
     */
    public static class ListAdapter {
        private final Object itemData;
        private final int position;

        ListAdapter(Object itemData, int position) {
            this.itemData = itemData;
            this.position = position;
        }

        public Object getItemData() {
            return itemData;
        }

        public int itemPosition() {
            return position;
        }
    }
}
