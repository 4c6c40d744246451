package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of the reminder count query; its data holds the QuerySubSameOfferNumResponse.
 */
public class QuerySubSameOfferNumResponseData extends BaseOutDo {

    public QuerySubSameOfferNumResponse data;

    @Override
    public QuerySubSameOfferNumResponse getData() {
        return data;
    }

    public void setData(QuerySubSameOfferNumResponse data) {
        this.data = data;
    }
}
