package com.alibaba.wireless.weex.module;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.taobao.weex.bridge.WXBridgeManager;

/**
 * Hands a WindVane plug-in's answer to a Weex page's callback, whether the call succeeded or failed.
 */
public class AliWXWindVaneCallBack implements IJsApiSucceedCallBack, IJsApiFailedCallBack {

    private final String mInstanceId;
    private final String mCallbackId;

    public AliWXWindVaneCallBack(String instanceId, String callbackId) {
        mInstanceId = instanceId;
        mCallbackId = callbackId;
    }

    @Override
    public void succeed(String result) {
        WXBridgeManager.getInstance().callback(mInstanceId, mCallbackId, result);
    }

    @Override
    public void fail(String result) {
        WXBridgeManager.getInstance().callback(mInstanceId, mCallbackId, result);
    }
}
