package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class OffersResponse extends BaseOutDo {

    private OffersResponseData data;

    @Override
    public OffersResponseData getData() {
        return data;
    }

    public void setData(OffersResponseData data) {
        this.data = data;
    }
}
