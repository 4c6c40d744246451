package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SellerInfoResponse extends BaseOutDo {

    private SellerInfoData data;

    @Override
    public SellerInfoData getData() {
        return data;
    }

    public void setData(SellerInfoData data) {
        this.data = data;
    }
}
