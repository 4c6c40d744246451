package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetFeedTypeResponse extends BaseOutDo {
    private GetFeedTypeResponseData data;

    @Override
    public GetFeedTypeResponseData getData() {
        return data;
    }

    public void setData(GetFeedTypeResponseData data) {
        this.data = data;
    }
}
