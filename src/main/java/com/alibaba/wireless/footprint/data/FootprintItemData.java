package com.alibaba.wireless.footprint.data;

/**
 * A row of the footprint list: an offer (type 0) or the date header of a group (type 1).
 */
public class FootprintItemData {
    private int type;
    private String date;
    private FootprintItem footprintItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public FootprintItem getFootprintItem() {
        return footprintItem;
    }

    public void setFootprintItem(FootprintItem footprintItem) {
        this.footprintItem = footprintItem;
    }
}
