package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShowPoplayerResponse extends BaseOutDo {

    private ShowPoplayerResponseData data;

    @Override
    public ShowPoplayerResponseData getData() {
        return data;
    }

    public void setData(ShowPoplayerResponseData data) {
        this.data = data;
    }
}
