package com.alibaba.wireless.weex.network;

import com.alibaba.wireless.net.NetResult;
import com.taobao.weex.WXSDKInstance;

/**
 * First-screen data fetched before the page asks for it: the page's request for it is
 * intercepted and answered from the preloaded result.
 */
public interface IPreloadRequest {

    boolean shouldInterceptRequest(String url);

    void setPreloadData(NetResult netResult);

    void getPreloadData(WXSDKInstance wxSDKInstance, String callbackId);

    boolean shouldPrefetchX(String prefetchParams, WXSDKInstance wxSDKInstance, String callbackId);

    /** Told when the first-screen data cannot be had. */
    interface OnFsDataFaildCallback {
        void onFsDataFaild(String msg);
    }
}
