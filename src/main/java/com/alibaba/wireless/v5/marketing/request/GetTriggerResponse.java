package com.alibaba.wireless.v5.marketing.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetTriggerResponse extends BaseOutDo {
    private GetTriggerResponseData data;

    @Override
    public GetTriggerResponseData getData() {
        return data;
    }

    public void setData(GetTriggerResponseData data) {
        this.data = data;
    }
}
