package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the login page resource request.
 */
public class MtopLoginPageResourceResponse extends BaseOutDo {

    private MtopLoginPageResourceResponseData data;

    @Override
    public MtopLoginPageResourceResponseData getData() {
        return data;
    }

    public void setData(MtopLoginPageResourceResponseData data) {
        this.data = data;
    }
}
