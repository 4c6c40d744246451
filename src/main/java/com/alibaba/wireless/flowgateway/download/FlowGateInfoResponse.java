package com.alibaba.wireless.flowgateway.download;

import mtopsdk.mtop.domain.BaseOutDo;

public class FlowGateInfoResponse extends BaseOutDo {

    private FlowGateInfoReponseData data;

    @Override
    public FlowGateInfoReponseData getData() {
        return data;
    }

    public void setData(FlowGateInfoReponseData data) {
        this.data = data;
    }
}
