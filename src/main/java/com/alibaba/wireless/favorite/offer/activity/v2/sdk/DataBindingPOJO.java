package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Untyped gateway reply: its data is handed on as JSON text, its ret as the status list.
 */
public class DataBindingPOJO extends BaseOutDo {

    private JSONObject data;

    @Override
    public String getData() {
        return data == null ? null : data.toJSONString();
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
