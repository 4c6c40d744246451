package com.alibaba.wireless.pick.publish.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateFeedsResponse extends BaseOutDo {
    private CreateFeedResponseData data;

    @Override
    public CreateFeedResponseData getData() {
        return data;
    }

    public void setData(CreateFeedResponseData data) {
        this.data = data;
    }
}
