package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of the offer info query; its data holds the QueryOfferInfoResponse.
 */
public class QueryOfferInfoResponseData extends BaseOutDo {

    public QueryOfferInfoResponse data;

    @Override
    public QueryOfferInfoResponse getData() {
        return data;
    }

    public void setData(QueryOfferInfoResponse data) {
        this.data = data;
    }
}
