package com.alibaba.wireless.search.dynamic.request.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class CouponApplyResponse extends BaseOutDo {

    private CouponApplyResponseData data;

    @Override
    public CouponApplyResponseData getData() {
        return data;
    }

    public void setData(CouponApplyResponseData data) {
        this.data = data;
    }
}
