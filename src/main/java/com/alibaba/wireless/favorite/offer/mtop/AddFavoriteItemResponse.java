package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of adding a favorite; callers only tell success from failure.
 */
public class AddFavoriteItemResponse extends BaseOutDo {

    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
