package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** A live room's public and private coupons. */
public class LiveCouponResponse extends BaseOutDo {

    private LiveCouponData data;

    @Override
    public LiveCouponData getData() {
        return data;
    }

    public void setData(LiveCouponData data) {
        this.data = data;
    }
}
