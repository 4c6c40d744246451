// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a request with its answer.
package com.alipay.android.msp.network.model;

public class NetResponseData {
    public final NetRequestData request;
    public final ResData response;

    public NetResponseData(NetRequestData request, ResData response) {
        this.request = request;
        this.response = response;
    }
}
