// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a packed request.
package com.alipay.android.msp.network.model;

import java.util.Map;

public class ReqData<T> {
    public final T data;

    public ReqData(T data) {
        this.data = data;
    }

    public int getLength() {
        return data == null ? 0 : String.valueOf(data).length();
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> toMapData() {
        return data instanceof Map ? (Map<String, String>) data : null;
    }
}
