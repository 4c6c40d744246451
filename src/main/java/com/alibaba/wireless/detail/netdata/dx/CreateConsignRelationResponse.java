package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateConsignRelationResponse extends BaseOutDo {
    private CreateConsignRelationResponseData data;

    @Override
    public CreateConsignRelationResponseData getData() {
        return data;
    }

    public void setData(CreateConsignRelationResponseData data) {
        this.data = data;
    }
}
