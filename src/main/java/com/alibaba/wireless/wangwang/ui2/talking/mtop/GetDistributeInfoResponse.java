package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the request for how the seller's conversations are distributed; the payload is kept as JSON.
 */
public class GetDistributeInfoResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
