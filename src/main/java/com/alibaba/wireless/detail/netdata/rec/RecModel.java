package com.alibaba.wireless.detail.netdata.rec;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;

import java.util.List;

/** One group of recommended offers. */
public class RecModel {
    private List<OfferStoreRecommend> offerList;

    public List<OfferStoreRecommend> getOfferList() {
        return offerList;
    }

    public void setOfferList(List<OfferStoreRecommend> offerList) {
        this.offerList = offerList;
    }
}
