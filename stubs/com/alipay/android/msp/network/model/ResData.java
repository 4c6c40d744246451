// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a server answer.
package com.alipay.android.msp.network.model;

public class ResData<T> {
    public ReqData mReqData;
    public T data;

    public long getLength() {
        return data == null ? 0 : String.valueOf(data).length();
    }

    public long getServerCost() {
        return 0;
    }
}
