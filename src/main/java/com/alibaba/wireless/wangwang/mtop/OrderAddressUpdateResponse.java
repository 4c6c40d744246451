package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the request for the result of an order address update; the payload is kept as JSON.
 */
public class OrderAddressUpdateResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
