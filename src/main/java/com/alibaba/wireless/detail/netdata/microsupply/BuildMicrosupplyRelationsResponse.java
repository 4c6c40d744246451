package com.alibaba.wireless.detail.netdata.microsupply;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuildMicrosupplyRelationsResponse extends BaseOutDo {
    private BuildMicrosupplyRelationsResponseData data;

    @Override
    public BuildMicrosupplyRelationsResponseData getData() {
        return data;
    }

    public void setData(BuildMicrosupplyRelationsResponseData data) {
        this.data = data;
    }
}
