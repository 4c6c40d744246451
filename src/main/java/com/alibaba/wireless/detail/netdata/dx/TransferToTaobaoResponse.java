package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.BaseOutDo;

public class TransferToTaobaoResponse extends BaseOutDo {
    private TransferToTaobaoResponseData data;

    @Override
    public TransferToTaobaoResponseData getData() {
        return data;
    }

    public void setData(TransferToTaobaoResponseData data) {
        this.data = data;
    }
}
