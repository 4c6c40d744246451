package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNPrivateRes extends BaseOutDo {
    private WNPrivateResult data;

    @Override
    public WNPrivateResult getData() {
        return data;
    }

    public void setData(WNPrivateResult data) {
        this.data = data;
    }
}
