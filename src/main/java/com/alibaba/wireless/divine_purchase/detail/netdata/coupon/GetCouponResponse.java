package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetCouponResponse extends BaseOutDo {
    private GetCouponResponseData data;

    @Override
    public GetCouponResponseData getData() {
        return data;
    }

    public void setData(GetCouponResponseData data) {
        this.data = data;
    }
}
