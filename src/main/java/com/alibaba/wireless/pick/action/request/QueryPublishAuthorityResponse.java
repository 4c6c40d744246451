package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPublishAuthorityResponse extends BaseOutDo {
    private QueryPublishAuthorityResponseData data;

    @Override
    public QueryPublishAuthorityResponseData getData() {
        return data;
    }

    public void setData(QueryPublishAuthorityResponseData data) {
        this.data = data;
    }
}
