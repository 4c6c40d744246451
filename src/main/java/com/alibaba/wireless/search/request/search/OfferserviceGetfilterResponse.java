package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferserviceGetfilterResponse extends BaseOutDo {

    private OfferserviceGetfilterResponseData data;

    @Override
    public OfferserviceGetfilterResponseData getData() {
        return data;
    }

    public void setData(OfferserviceGetfilterResponseData data) {
        this.data = data;
    }
}
