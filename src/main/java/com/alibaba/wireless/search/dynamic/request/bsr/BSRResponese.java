package com.alibaba.wireless.search.dynamic.request.bsr;

import mtopsdk.mtop.domain.BaseOutDo;

public class BSRResponese extends BaseOutDo {

    private BSRResponseData data;

    @Override
    public BSRResponseData getData() {
        return data;
    }

    public void setData(BSRResponseData data) {
        this.data = data;
    }
}
