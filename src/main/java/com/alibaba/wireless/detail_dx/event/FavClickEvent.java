/*
 * Event with public, mutable fields: a tag list from the constructor and a show flag that defaults
 * to true.
 */
package com.alibaba.wireless.detail_dx.event;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FavClickEvent {
    public List<JSONObject> tagList;
    public boolean show = true;

    public FavClickEvent(List<JSONObject> taglist) {
        this.tagList=taglist;
    }
}
