package com.alibaba.wireless.im.service.message.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the request for the scene a chat opens in; the payload is kept as JSON.
 */
public class ChatSceneResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
