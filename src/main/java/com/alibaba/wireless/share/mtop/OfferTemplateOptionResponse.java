package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferTemplateOptionResponse extends BaseOutDo {

    private OfferTemplateOptionResponseData data;

    @Override
    public OfferTemplateOptionResponseData getData() {
        return data;
    }

    public void setData(OfferTemplateOptionResponseData data) {
        this.data = data;
    }
}
