package com.alibaba.wireless.winport.mtop.index.model.menu;

import mtopsdk.mtop.domain.BaseOutDo;

public class WnMenuRes extends BaseOutDo {
    private WNMenuResult data;

    @Override
    public WNMenuResult getData() {
        return data;
    }

    public void setData(WNMenuResult data) {
        this.data = data;
    }
}
