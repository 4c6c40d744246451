package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose payload is typed as MtopAcquireCouponResponseData.
 */
public class MtopAcquireCouponResponse extends BaseOutDo {
    private MtopAcquireCouponResponseData data;

    @Override
    public MtopAcquireCouponResponseData getData() {
        return data;
    }

    public void setData(MtopAcquireCouponResponseData data) {
        this.data = data;
    }
}
