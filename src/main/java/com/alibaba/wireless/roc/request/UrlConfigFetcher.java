package com.alibaba.wireless.roc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.UrlconfigRequest;
import com.alibaba.wireless.roc.request.mtop.UrlconfigResponse;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the page config of a page url: the global parameters with the page's own, falling back
 * to the cached answer when the network fails.
 */
public class UrlConfigFetcher {

    public static NetRequest getUrlConfig(boolean useCache, String url, Map<String, String> params, NetDataListener listener) {
        UrlconfigRequest request = new UrlconfigRequest();
        HashMap<String, Object> all = (HashMap<String, Object>) GlobalParam.getParams().clone();
        if (params != null) {
            all.putAll(params);
        }
        request.setParams(JSON.toJSONString(all));
        request.setUrl(url);
        request.setIsGray(AliSettings.TAO_SDK_DEBUG);
        NetRequest netRequest = RocFetcher.asyncInvokeRemote(request, UrlconfigResponse.class, listener, useCache);
        netRequest.setUseCacheAfterNetRequestFail(true);
        return netRequest;
    }
}
