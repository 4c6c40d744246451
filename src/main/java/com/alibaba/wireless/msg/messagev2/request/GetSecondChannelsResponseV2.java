package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of RequestService's GetSecondChannels call; the body is kept as parsed JSON.
 */
public class GetSecondChannelsResponseV2 extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
