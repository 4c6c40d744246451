/*
 * Mtop response envelope for the login-state request; it overrides getData() to return the
 * ResponseData that LoginStatusUtil unpacks.
 */
package com.alibaba.wireless.workbench.loginstatus.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class Response extends BaseOutDo {
    private ResponseData data;

    @Override
    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }
}
