package com.alibaba.wireless.winport.mtop.category.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNCategoryRes extends BaseOutDo {
    private WNCategoryResult data;

    @Override
    public WNCategoryResult getData() {
        return data;
    }

    public void setData(WNCategoryResult data) {
        this.data = data;
    }
}
