package com.alibaba.wireless.im.service.message.mtop;


import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the request for the scene a chat opens in.
 */
public class ChatSceneResponse extends BaseOutDo {
    private ChatSceneResponseData data;

    @Override
    public ChatSceneResponseData getData() {
        return data;
    }

    public void setData(ChatSceneResponseData data) {
        this.data = data;
    }
}
