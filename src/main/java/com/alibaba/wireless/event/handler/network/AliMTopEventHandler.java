/*
 * Exposes a plugin action, request, that sends an MTOP API call and returns the result through the
 * plugin callback. The action runs off the UI thread and blocks on a synchronous network call. The
 * request object is fetched from MtopApiManager by API name, and the version and params are
 * written onto it before sending. A failure is reported directly on the calling thread. A success
 * packs the request and response into a PluginResult and posts the callback through Handler_.
 */
package com.alibaba.wireless.event.handler.network;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;
import java.util.Set;

public class AliMTopEventHandler implements IPlugin{
    public static final String NAME = "mtop";
    @Action(action = "request", runOnUiThread = false)
    public void sendRequest(@Param("apiName") String apiName, @Param("apiVersion") String version, @Param("params") JSONObject params,
                            @CallbackParam final IPluginCallback callback){
        // The API object is looked up by name, and then the version and every entry of params are
        // written onto it. With null params, only the version is set.
        final MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(apiName);
        mtopApi.VERSION = version;
        if (params != null) {
            Set<Map.Entry<String, Object>> set = params.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                mtopApi.put(entry.getKey(), entry.getValue());
            }
        }
        // JSONObject.class names the type the response is parsed into, and the cast of
        // netResult.data below relies on that.
        NetRequest netRequest = new NetRequest(mtopApi, JSONObject.class);
        // syncConnect blocks until the call finishes, and runOnUiThread = false on the action
        // keeps this wait off the UI thread.
        NetResult netResult = ServiceManager.get(NetService.class).syncConnect(netRequest);
        if (!netResult.isApiSuccess()) {
            PluginCallBackUtil.callFailed(callback, netResult.errDescription);
            return;
        }
        final PluginResult eventResult = new PluginResult();
        JSONObject data = (JSONObject)netResult.data;
        // The filled MtopApi is returned alongside the parsed body, so the caller can see exactly
        // which parameters were sent.
        eventResult.addData("request", mtopApi);
        eventResult.addData("response", data);
        // Unlike the failure path above, the success callback is posted through Handler_ instead
        // of being invoked on this thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PluginCallBackUtil.callSuccess(callback, eventResult);
            }
        });
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
