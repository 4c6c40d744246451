package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose payload is typed as RequireLoginResponseData.
 */
public class RequireLoginResponse extends BaseOutDo {
    private RequireLoginResponseData data;

    @Override
    public RequireLoginResponseData getData() {
        return data;
    }

    public void setData(RequireLoginResponseData data) {
        this.data = data;
    }
}
