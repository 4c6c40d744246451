package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** The goods of a replayed live, with where each was shown. */
public class TimeShiftOfferResponse extends BaseOutDo {

    private TimeShiftOfferData data;

    @Override
    public TimeShiftOfferData getData() {
        return data;
    }

    public void setData(TimeShiftOfferData data) {
        this.data = data;
    }
}
