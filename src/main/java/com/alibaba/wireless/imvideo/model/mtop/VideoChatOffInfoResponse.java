package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoChatOffInfoResponse extends BaseOutDo {

    private VideoChatOffInfoData data;

    @Override
    public VideoChatOffInfoData getData() {
        return data;
    }

    public void setData(VideoChatOffInfoData data) {
        this.data = data;
    }
}
