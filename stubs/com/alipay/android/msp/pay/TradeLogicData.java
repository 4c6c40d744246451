// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a trade's current request.
package com.alipay.android.msp.pay;

import com.alipay.android.msp.network.model.RequestConfig;

public class TradeLogicData {
    private RequestConfig requestConfig = new RequestConfig();

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }
}
