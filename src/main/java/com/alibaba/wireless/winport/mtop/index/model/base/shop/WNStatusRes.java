package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNStatusRes extends BaseOutDo {
    private WNStatusResult data;

    @Override
    public WNStatusResult getData() {
        return data;
    }

    public void setData(WNStatusResult data) {
        this.data = data;
    }
}
