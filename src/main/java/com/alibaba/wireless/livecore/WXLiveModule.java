/*
 * Weex module with one JS method that returns the current Weex instance id to the script as {"id":
 * ...}; the annotation runs it on the UI thread.
 */
package com.alibaba.wireless.livecore;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * <pre>
 * weex 直播模块
 *
 * </pre>
 */
public class WXLiveModule extends WXModule {

    @JSMethod(uiThread = true)
    public void getInstanceId(JSCallback callback) {
        // With no callback, nothing is built or sent.
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mWXSDKInstance.getInstanceId());
            callback.invoke(jsonObject);
        }
    }
}
