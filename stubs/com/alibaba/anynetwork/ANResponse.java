// Stand-in for the AnyNetwork SDK (com.alibaba.anynetwork), which can't be had:
// a request's answer.
package com.alibaba.anynetwork;

import java.util.List;
import java.util.Map;

public class ANResponse {
    private Map<String, List<String>> networkHeader;
    private int networkResponseCode;
    private String networkResponseStringBody;
    private Object uploadExtra;

    public void setNetworkHeader(Map<String, List<String>> header) {
        this.networkHeader = header;
    }

    public Map<String, List<String>> getNetworkHeader() {
        return networkHeader;
    }

    public void setNetworkResponseCode(int code) {
        this.networkResponseCode = code;
    }

    public int getNetworkResponseCode() {
        return networkResponseCode;
    }

    public void setNetworkResponseStringBody(String body) {
        this.networkResponseStringBody = body;
    }

    public String getNetworkResponseStringBody() {
        return networkResponseStringBody;
    }

    public void setUploadExtra(Object extra) {
        this.uploadExtra = extra;
    }

    public Object getUploadExtra() {
        return uploadExtra;
    }
}
