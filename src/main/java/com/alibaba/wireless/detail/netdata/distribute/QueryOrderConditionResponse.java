package com.alibaba.wireless.detail.netdata.distribute;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryOrderConditionResponse extends BaseOutDo {
    private ConditionResponseData data;

    @Override
    public ConditionResponseData getData() {
        return data;
    }

    public void setData(ConditionResponseData data) {
        this.data = data;
    }
}
