package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferTemplateResponse extends BaseOutDo {

    private OfferTemplateResponseData data;

    @Override
    public OfferTemplateResponseData getData() {
        return data;
    }

    public void setData(OfferTemplateResponseData data) {
        this.data = data;
    }
}
