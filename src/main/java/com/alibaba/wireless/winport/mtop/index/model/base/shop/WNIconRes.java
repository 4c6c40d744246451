package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNIconRes extends BaseOutDo {
    private WNIconResult data;

    @Override
    public WNIconResult getData() {
        return data;
    }

    public void setData(WNIconResult data) {
        this.data = data;
    }
}
