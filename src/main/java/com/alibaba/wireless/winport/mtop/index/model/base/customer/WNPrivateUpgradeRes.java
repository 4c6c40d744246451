package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNPrivateUpgradeRes extends BaseOutDo {
    private WNPrivateUpgradeResult data;

    @Override
    public WNPrivateUpgradeResult getData() {
        return data;
    }

    public void setData(WNPrivateUpgradeResult data) {
        this.data = data;
    }
}
