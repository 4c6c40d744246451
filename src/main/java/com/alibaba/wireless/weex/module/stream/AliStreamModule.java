/*
 * Exposes two Weex calls. sendMtop hands the work to a new AliMtopBridge on each call. sendHttp
 * parses the params to JSON and passes them to a new WXStreamModule that shares this module's
 * instance.
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.http.WXStreamModule;

public class AliStreamModule extends WXModule {

    @WXModuleAnno
    public void sendMtop(String params, String callback) {
        AliMtopBridge bridge = new AliMtopBridge();
        bridge.sendMtop(mWXSDKInstance, params, callback);
    }

    @WXModuleAnno
    public void sendHttp(String params, String callback) {
        WXStreamModule streamModule = new WXStreamModule();
        // The instance must be set before sendHttp so the stream module can reach the caller's
        // page.
        streamModule.mWXSDKInstance = mWXSDKInstance;
        try {
            JSONObject object = JSON.parseObject(params);
            streamModule.sendHttp(object, callback);
        } catch (Throwable e) {
            if (Global.isDebug()) {
                throw e;
            }
        }
    }
}
