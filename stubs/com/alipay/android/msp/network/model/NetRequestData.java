// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a request: content, config and callback.
package com.alipay.android.msp.network.model;

public class NetRequestData {
    private final String content;
    private final RequestConfig config;
    private final CustomCallback callback;

    public NetRequestData(String content, RequestConfig config, CustomCallback callback) {
        this.content = content;
        this.config = config;
        this.callback = callback;
    }

    public String getContent() {
        return content;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public CustomCallback getCallback() {
        return callback;
    }
}
