package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of an Alipay user / account id look-up.
 */
public class AlipaySignServiceGetAlipayUserIdResponse extends BaseOutDo {
    private AlipaySignServiceGetAlipayUserIdResponseData data;

    @Override
    public AlipaySignServiceGetAlipayUserIdResponseData getData() {
        return data;
    }

    public void setData(AlipaySignServiceGetAlipayUserIdResponseData data) {
        this.data = data;
    }
}
