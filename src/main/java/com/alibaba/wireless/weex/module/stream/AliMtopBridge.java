/*
 * Sends an mtop request for a Weex instance through the app's NetService and sends the result back
 * by callback id. If the instance is an AliWXSDKInstance, the instance may first answer the call
 * from a preload request. Parsing the params and building the request both receive that instance.
 * The network response goes to MtopRequestUtil.handleNetResult together with the instance id and
 * callback.
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.utils.WXLogUtils;

public class AliMtopBridge {

    /**
     * Set only when the instance is an AliWXSDKInstance; AliStreamModule builds a new bridge per
     * call, so for other instance types it stays null.
     */
    private AliWXSDKInstance wxsdkInstance;

    public void sendMtop(WXSDKInstance instance, String paramsJson, final String callback) {

        if (instance instanceof AliWXSDKInstance) {
            wxsdkInstance = (AliWXSDKInstance) instance;
            // A true result means the preload path handles the call, and no network request is
            // made.
            boolean isPreloadRequest = wxsdkInstance.isPreloadRequest(paramsJson, callback);
            if (isPreloadRequest) {
                return;
            }
        }

        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("sendMtop >>> " + paramsJson);
        }

        // A null instance fails the instanceof test above, so it reaches this check and stops
        // here.
        if(instance == null){
            return;
        }

        final String instanceId = instance.getInstanceId();

        final AliServerParams params = MtopRequestUtil.parseParams(paramsJson, wxsdkInstance);

        // Params that can't be parsed are answered at once with an empty JSON object "{}".
        if (null == params) {
            WXBridgeManager.getInstance().callback(instanceId, callback, "{}");
            return;
        }

        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = MtopRequestUtil.buildRequest(params, wxsdkInstance);
        // A null request is only logged before the connect call.
        if (request == null) {
            WXLogUtils.e("sendMtop error >>> " + paramsJson);
        }
        service.asynConnect(request, new NetDataListener() {

            // Parsing the result and invoking the JS callback happen in MtopRequestUtil.
            @Override public void onDataArrive(NetResult netResult) {

                MtopRequestUtil.handleNetResult(netResult, instanceId, callback);

            }

            @Override public void onProgress(String message, int current, int total) {

            }
        });
    }
}
