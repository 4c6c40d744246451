// Stand-in for the Weex SDK (com.taobao.weex): the "stream" module's http call. The request goes
// to the engine's http adapter and its answer ({"ok", "status", "data"}) to the page's callback.
package com.taobao.weex.http;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

public class WXStreamModule extends WXModule {
    public void sendHttp(JSONObject param, final String callback) {
        WXRequest request = new WXRequest();
        request.url = param.getString("url");
        request.method = param.containsKey("method") ? param.getString("method") : "GET";
        request.body = param.getString("body");
        final WXSDKInstance instance = mWXSDKInstance;
        request.instanceId = instance == null ? null : instance.getInstanceId();
        WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                JSONObject result = new JSONObject();
                boolean ok = "200".equals(response.statusCode);
                result.put("ok", ok);
                result.put("status", response.statusCode);
                result.put("data", response.originalData == null ? response.errorMsg : new String(response.originalData));
                if (instance != null && callback != null) {
                    WXBridgeManager.getInstance().callback(instance.getInstanceId(), callback, result.toJSONString());
                }
            }
        });
    }
}
