/*
 * Fetches the buyer's information asynchronously. It fills a RequireLoginRequest with a fixed
 * service id, method "execute" and empty JSON parameters, then passes it to AliApiProxy.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * 买家在阿里提供的买家信息
 */
public class BuyerInfoRequest {
    public static void requestBuyerInfo(NetDataListener netDataListener){
        RequireLoginRequest require = new RequireLoginRequest();
        require.setCid("BuyerInfoQueryService:BuyerInfoQueryService");
        require.setMethodName("execute");
        require.setParams("{}");
        // RequireLoginResponse.class tells the proxy which type to map the reply into before it
        // reaches the given listener.
        new AliApiProxy().asyncApiCall(require,RequireLoginResponse.class,netDataListener);
    }
}
