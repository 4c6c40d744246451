package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the request for the seller's quick phrases.
 */
public class GetquickphrasesdataResponse extends BaseOutDo {
    private GetquickphrasesdataResponseData data;

    @Override
    public GetquickphrasesdataResponseData getData() {
        return data;
    }

    public void setData(GetquickphrasesdataResponseData data) {
        this.data = data;
    }
}
