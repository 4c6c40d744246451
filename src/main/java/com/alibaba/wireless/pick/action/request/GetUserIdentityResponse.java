package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetUserIdentityResponse extends BaseOutDo {
    private GetUserIdentityResponseData data;

    @Override
    public GetUserIdentityResponseData getData() {
        return data;
    }

    public void setData(GetUserIdentityResponseData data) {
        this.data = data;
    }
}
