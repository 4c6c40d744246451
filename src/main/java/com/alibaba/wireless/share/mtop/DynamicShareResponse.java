package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.model.DynamicShareModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class DynamicShareResponse extends BaseOutDo {

    public DynamicShareModel data;

    @Override
    public DynamicShareModel getData() {
        return data;
    }
}
