package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetOfferPriceResponse extends BaseOutDo {

    private Mtop1688SmartQueryServiceGetOfferPriceResponseData data;

    @Override
    public Mtop1688SmartQueryServiceGetOfferPriceResponseData getData() {
        return data;
    }

    public void setData(Mtop1688SmartQueryServiceGetOfferPriceResponseData data) {
        this.data = data;
    }
}
