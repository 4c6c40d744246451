package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.dynamic.request.bsr.BSRResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688BsrindexsreadServiceQuerybyloginidResponse extends BaseOutDo {

    private BSRResponseData data;

    @Override
    public BSRResponseData getData() {
        return data;
    }

    public void setData(BSRResponseData data) {
        this.data = data;
    }
}
