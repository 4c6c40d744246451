// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// hears a request's steps.
package com.alipay.android.msp.network.model;

public interface CustomCallback {
    enum WhatNext {
        CONTINUE, TERMINATE
    }

    WhatNext onBuildRequestConfig(RequestConfig config);

    WhatNext onReqEnd(NetResponseData response);

    void onReqException(Throwable e);
}
