package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChattitlebarinfoResponse extends BaseOutDo {

    private ChattitlebarinfoResponseData data;

    @Override
    public ChattitlebarinfoResponseData getData() {
        return data;
    }

    public void setData(ChattitlebarinfoResponseData data) {
        this.data = data;
    }
}
