package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryConsignRelationResponse extends BaseOutDo {
    private QueryConsignRelationResponseData data;

    @Override
    public QueryConsignRelationResponseData getData() {
        return data;
    }

    public void setData(QueryConsignRelationResponseData data) {
        this.data = data;
    }
}
