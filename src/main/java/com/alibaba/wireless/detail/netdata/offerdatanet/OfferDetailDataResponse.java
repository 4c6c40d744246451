package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.BaseOutDo;

/** Gateway answer to the offer detail request. */
public class OfferDetailDataResponse extends BaseOutDo {
    private OfferDetailData data;

    public void setData(OfferDetailData data) {
        this.data = data;
    }

    @Override
    public OfferDetailData getData() {
        return data;
    }
}
