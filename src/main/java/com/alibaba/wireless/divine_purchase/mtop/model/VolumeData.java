package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class VolumeData extends BaseOutDo {
    private VolumeModel data;

    @Override
    public VolumeModel getData() {
        return data;
    }

    public void setData(VolumeModel data) {
        this.data = data;
    }
}
