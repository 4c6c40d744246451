package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of an authorisation signing (account or Alipay app).
 */
public class AlipaySignServiceAuthSignResponse extends BaseOutDo {
    private AlipaySignServiceAuthSignResponseData data;

    @Override
    public AlipaySignServiceAuthSignResponseData getData() {
        return data;
    }

    public void setData(AlipaySignServiceAuthSignResponseData data) {
        this.data = data;
    }
}
