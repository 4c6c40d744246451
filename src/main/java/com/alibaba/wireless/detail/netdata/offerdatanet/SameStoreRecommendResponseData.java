package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.rec.RecModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's slave data: whether the query succeeded, and the recommendations it holds. */
public class SameStoreRecommendResponseData implements IMTOPDataObject {
    public ResultModel resultModel;
    public SlaveOffer slaveOfferModel;

    public static class ResultModel {
        public boolean success;
    }

    public static class SlaveOffer {
        public List<RecModel> marketRecModel;
    }
}
