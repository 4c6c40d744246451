package com.alibaba.wireless.plugin.bridge.weex.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

/**
 * The "mtop" bridge API: a plug-in page calls a gateway API by name ({"api", "v", "ecode",
 * "needLogin", "param"}) and gets the reply's data back, or the gateway's error.
 */
public class RapMtopApi extends ApiPlugin {

    @RapPluginAnno(runOnUIThread = false)
    public void send(String params, final CallbackContext callbackContext) {
        JSONObject json = TextUtils.isEmpty(params) ? null : JSONObject.parseObject(params);
        if (json == null || TextUtils.isEmpty(json.getString("api"))) {
            BridgeResultUtils.sendFailResult(BridgeResult.PARAM_ERR, "api is empty", callbackContext);
            return;
        }
        MtopApi api = new MtopApi();
        api.API_NAME = json.getString("api");
        api.VERSION = TextUtils.isEmpty(json.getString("v")) ? "1.0" : json.getString("v");
        api.NEED_ECODE = json.getBooleanValue("ecode");
        api.NEED_SESSION = json.getBooleanValue("needLogin");
        JSONObject param = json.getJSONObject("param");
        if (param != null) {
            for (String key : param.keySet()) {
                api.put(key, param.getString(key));
            }
        }
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        request.setMethodPost(isPost());
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result != null && result.isApiSuccess() && result.getData() instanceof MtopResponseData) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setData(((MtopResponseData) result.getData()).getData());
                    callbackContext.success(bridgeResult);
                } else {
                    BridgeResultUtils.sendFailResult(BridgeResult.API_ERROR,
                            result == null ? "no result" : result.getErrDescription(), callbackContext);
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    /** Whether the call goes as a POST; the "postmtop" API sends the same call as a POST. */
    protected boolean isPost() {
        return false;
    }
}
