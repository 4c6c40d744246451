package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688ActivityTypeServiceGetActivityTypesResponse extends BaseOutDo {

    private Mtop1688ActivityTypeServiceGetActivityTypesResponseData data;

    @Override
    public Mtop1688ActivityTypeServiceGetActivityTypesResponseData getData() {
        return data;
    }

    public void setData(Mtop1688ActivityTypeServiceGetActivityTypesResponseData data) {
        this.data = data;
    }
}
