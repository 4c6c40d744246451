package com.alibaba.wireless.pay.support.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the order signing.
 */
public class MTopAlipaySignResponse extends BaseOutDo {
    private MTopAlipaySignResponseData data;

    @Override
    public MTopAlipaySignResponseData getData() {
        return data;
    }

    public void setData(MTopAlipaySignResponseData data) {
        this.data = data;
    }
}
