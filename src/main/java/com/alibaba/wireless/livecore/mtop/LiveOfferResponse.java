package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** The goods of a live room, a page of them at a time. */
public class LiveOfferResponse extends BaseOutDo {

    private LiveOfferData data;

    @Override
    public LiveOfferData getData() {
        return data;
    }

    public void setData(LiveOfferData data) {
        this.data = data;
    }
}
