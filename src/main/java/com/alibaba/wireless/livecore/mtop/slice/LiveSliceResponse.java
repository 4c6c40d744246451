package com.alibaba.wireless.livecore.mtop.slice;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSliceResponse extends BaseOutDo {

    private LiveSliceData data;

    @Override
    public LiveSliceData getData() {
        return data;
    }

    public void setData(LiveSliceData data) {
        this.data = data;
    }
}
