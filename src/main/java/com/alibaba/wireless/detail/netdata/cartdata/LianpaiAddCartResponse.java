package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.BaseOutDo;

/** Gateway answer to the joint-auction add to the purchase list. */
public class LianpaiAddCartResponse extends BaseOutDo {
    private LianpaiAddCartResponseData data;

    public void setData(LianpaiAddCartResponseData data) {
        this.data = data;
    }

    @Override
    public LianpaiAddCartResponseData getData() {
        return data;
    }
}
