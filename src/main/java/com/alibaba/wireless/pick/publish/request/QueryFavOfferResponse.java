package com.alibaba.wireless.pick.publish.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFavOfferResponse extends BaseOutDo {
    private QueryFavOfferResponseData data;

    @Override
    public QueryFavOfferResponseData getData() {
        return data;
    }

    public void setData(QueryFavOfferResponseData data) {
        this.data = data;
    }
}
