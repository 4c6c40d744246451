package com.alibaba.wireless.live.business.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSearchResponse extends BaseOutDo {

    private LiveSearchData data;

    @Override
    public LiveSearchData getData() {
        return data;
    }

    public void setData(LiveSearchData data) {
        this.data = data;
    }
}
