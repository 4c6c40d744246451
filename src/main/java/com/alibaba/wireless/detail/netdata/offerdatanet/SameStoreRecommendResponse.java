package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.BaseOutDo;

/** Gateway answer to the offer's slave data request (the same-store recommendations). */
public class SameStoreRecommendResponse extends BaseOutDo {
    private SameStoreRecommendResponseData data;

    public void setData(SameStoreRecommendResponseData data) {
        this.data = data;
    }

    @Override
    public SameStoreRecommendResponseData getData() {
        return data;
    }
}
