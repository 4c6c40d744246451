package com.alibaba.wireless.divine_purchase.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPurchaseModelForNativeResponse extends BaseOutDo {
    private QueryPurchaseModelForNativeResponseData data;

    @Override
    public QueryPurchaseModelForNativeResponseData getData() {
        return data;
    }

    public void setData(QueryPurchaseModelForNativeResponseData data) {
        this.data = data;
    }
}
