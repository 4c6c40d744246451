package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway answer to AddCartRequest.
 */
public class AddCartResponse extends BaseOutDo {
    private AddCartResponseData data;

    public void setData(AddCartResponseData data) {
        this.data = data;
    }

    @Override
    public AddCartResponseData getData() {
        return data;
    }
}
