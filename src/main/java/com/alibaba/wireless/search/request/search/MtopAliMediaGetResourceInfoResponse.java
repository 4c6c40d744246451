package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliMediaGetResourceInfoResponse extends BaseOutDo {

    private MtopAliMediaGetResourceInfoResponseData data;

    @Override
    public MtopAliMediaGetResourceInfoResponseData getData() {
        return data;
    }

    public void setData(MtopAliMediaGetResourceInfoResponseData data) {
        this.data = data;
    }
}
