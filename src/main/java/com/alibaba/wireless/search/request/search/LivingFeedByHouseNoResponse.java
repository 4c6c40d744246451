package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class LivingFeedByHouseNoResponse extends BaseOutDo {

    private LivingFeedByHouseNoResponseData data;

    @Override
    public LivingFeedByHouseNoResponseData getData() {
        return data;
    }

    public void setData(LivingFeedByHouseNoResponseData data) {
        this.data = data;
    }
}
