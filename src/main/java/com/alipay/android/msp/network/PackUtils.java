// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// packs a request's content for its channel.
package com.alipay.android.msp.network;

import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

class PackUtils {
    private static ReqData<Map<String, String>> map(String content, int bizId) {
        Map<String, String> data = new HashMap<>();
        data.put("bizId", String.valueOf(bizId));
        data.put("content", content);
        return new ReqData<>(data);
    }

    static ReqData packagePbv2Data(String content, int bizId, RequestConfig config) {
        return map(content, bizId);
    }

    static ReqData packagePbv3DataForSdk(String content, int bizId, RequestConfig config) {
        return map(content, bizId);
    }

    static ReqData packagePbv1Data(String content, int bizId, RequestConfig config) {
        return map(content, bizId);
    }

    static ReqData packageBytesData(String content, int bizId, RequestConfig config) {
        return new ReqData<>(content == null ? new byte[0] : content.getBytes(Charset.forName("UTF-8")));
    }

    static ReqData packageDynamicHostData(String content, int bizId, RequestConfig config) {
        return packageBytesData(content, bizId, config);
    }
}
