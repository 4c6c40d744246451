// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its gateway channels: the pay gateway can't be reached here, so every request ends in a network error.
package com.alipay.android.msp.plugin.manager;

import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;

import java.util.Map;

public class PluginManager {
    public static class PbChannel {
        public ResData<Map<String, String>> requestByPbv1(ReqData<Map<String, String>> data, RequestConfig config) throws Exception {
            throw new NetErrorException();
        }

        public ResData<Map<String, String>> requestByPbv2(ReqData<Map<String, String>> data, RequestConfig config) throws Exception {
            throw new NetErrorException();
        }

        public ResData<Map<String, String>> requestByPbv3(ReqData<Map<String, String>> data, RequestConfig config) throws Exception {
            throw new NetErrorException();
        }
    }

    public static class TransChannel {
        public ResData<byte[]> requestData(ReqData<byte[]> data, RequestConfig config) throws Exception {
            throw new NetErrorException();
        }
    }

    private static final PbChannel PB = new PbChannel();
    private static final TransChannel TRANS = new TransChannel();

    public static PbChannel getPbChannel() {
        return PB;
    }

    public static TransChannel getTransChannel() {
        return TRANS;
    }
}
