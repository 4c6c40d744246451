package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class DemandOfferResponse extends BaseOutDo {
    private DemandOfferData data;

    @Override
    public DemandOfferData getData() {
        return data;
    }

    public void setData(DemandOfferData data) {
        this.data = data;
    }
}
