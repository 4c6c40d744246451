package com.alibaba.wireless.detail_dx.pop.fav;

/** One tag of the favourite pop-up: a favourite tag (type 0) or the add-a-tag entry (type 1). */
public class FavModel {
    private String tag;
    private int type;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
