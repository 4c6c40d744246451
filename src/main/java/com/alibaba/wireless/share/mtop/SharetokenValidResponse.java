package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SharetokenValidResponse extends BaseOutDo {

    private SharetokenValidResponseData data;

    @Override
    public SharetokenValidResponseData getData() {
        return data;
    }

    public void setData(SharetokenValidResponseData data) {
        this.data = data;
    }
}
