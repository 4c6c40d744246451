package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** The coupons of the coupon pop-up. */
public class LiveCouponsResponse extends BaseOutDo {

    private LiveCouponsData data;

    @Override
    public LiveCouponsData getData() {
        return data;
    }

    public void setData(LiveCouponsData data) {
        this.data = data;
    }
}
