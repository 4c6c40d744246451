package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNSignRes extends BaseOutDo {
    private WNSignResult data;

    @Override
    public WNSignResult getData() {
        return data;
    }

    public void setData(WNSignResult data) {
        this.data = data;
    }
}
