package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class DemandOfferInfoResponse extends BaseOutDo {
    private DemandOfferData.DemandOfferInfoData data;

    @Override
    public DemandOfferData.DemandOfferInfoData getData() {
        return data;
    }

    public void setData(DemandOfferData.DemandOfferInfoData data) {
        this.data = data;
    }
}
