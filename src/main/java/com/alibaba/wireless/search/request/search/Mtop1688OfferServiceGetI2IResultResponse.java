package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688OfferServiceGetI2IResultResponse extends BaseOutDo {

    private I2IResultResponseData data;

    @Override
    public I2IResultResponseData getData() {
        return data;
    }

    public void setData(I2IResultResponseData data) {
        this.data = data;
    }
}
