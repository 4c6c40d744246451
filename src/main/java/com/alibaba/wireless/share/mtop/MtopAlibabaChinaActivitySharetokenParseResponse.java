package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaChinaActivitySharetokenParseResponse extends BaseOutDo {

    private MtopAlibabaChinaActivitySharetokenParseResponseData data;

    @Override
    public MtopAlibabaChinaActivitySharetokenParseResponseData getData() {
        return data;
    }

    public void setData(MtopAlibabaChinaActivitySharetokenParseResponseData data) {
        this.data = data;
    }
}
