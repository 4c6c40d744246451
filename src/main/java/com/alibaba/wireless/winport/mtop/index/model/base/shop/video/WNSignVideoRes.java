package com.alibaba.wireless.winport.mtop.index.model.base.shop.video;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNSignVideoRes extends BaseOutDo {
    private WNSignVideoResult data;

    @Override
    public WNSignVideoResult getData() {
        return data;
    }

    public void setData(WNSignVideoResult data) {
        this.data = data;
    }
}
