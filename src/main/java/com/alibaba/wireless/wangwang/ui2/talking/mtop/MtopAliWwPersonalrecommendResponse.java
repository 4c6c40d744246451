package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwPersonalrecommendResponse extends BaseOutDo {

    private MtopAliWwPersonalrecommendResponseData data;

    @Override
    public MtopAliWwPersonalrecommendResponseData getData() {
        return data;
    }

    public void setData(MtopAliWwPersonalrecommendResponseData data) {
        this.data = data;
    }
}
