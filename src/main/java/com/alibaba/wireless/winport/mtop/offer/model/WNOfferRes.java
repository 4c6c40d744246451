package com.alibaba.wireless.winport.mtop.offer.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNOfferRes extends BaseOutDo {
    private WNOfferResult data;

    @Override
    public WNOfferResult getData() {
        return data;
    }

    public void setData(WNOfferResult data) {
        this.data = data;
    }
}
