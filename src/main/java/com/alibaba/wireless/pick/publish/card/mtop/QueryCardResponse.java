package com.alibaba.wireless.pick.publish.card.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of mtop.1688.wbc.wirelessliveservice.querysellercoupons.
 */
public class QueryCardResponse extends BaseOutDo {

    private QueryCardResponseData data;

    @Override
    public QueryCardResponseData getData() {
        return data;
    }

    public void setData(QueryCardResponseData data) {
        this.data = data;
    }
}
