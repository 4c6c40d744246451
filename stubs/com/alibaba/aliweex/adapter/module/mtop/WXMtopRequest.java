// Stand-in for the AliWeex SDK (com.alibaba.aliweex): one gateway call a page makes. The
// parameters ({"api", "v", "data"/"param", "ecode"}) go to the gateway stand-in (mtopsdk), which
// answers from the data a run or test supplies, else with a network error.
package com.alibaba.aliweex.adapter.module.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class WXMtopRequest {
    private final WXMtopModule.MTOP_VERSION mVersion;

    public WXMtopRequest(WXMtopModule.MTOP_VERSION version) {
        mVersion = version;
    }

    public void send(Context context, String params, JSCallback success, JSCallback failure) {
        JSONObject result = new JSONObject();
        MtopResponse response = null;
        try {
            JSONObject options = JSON.parseObject(params);
            MtopRequest request = new MtopRequest();
            request.setApiName(options.getString("api"));
            request.setVersion(options.containsKey("v") ? options.getString("v") : "*");
            request.setNeedEcode(options.getBooleanValue("ecode"));
            Object data = options.containsKey("data") ? options.get("data") : options.get("param");
            request.setData(data == null ? "{}" : (data instanceof String ? (String) data : JSON.toJSONString(data)));
            response = new MtopBuilder(request, null).syncRequest();
        } catch (Exception e) {
            result.put("ret", new String[]{"FAIL_SYS_PARAM_ERROR::" + e.getMessage()});
        }
        if (response != null) {
            result.put("ret", new String[]{response.getRetCode() + "::" + response.getRetMsg()});
            if (response.isApiSuccess() && response.getBytedata() != null) {
                result = JSON.parseObject(new String(response.getBytedata()));
            }
        }
        JSCallback callback = response != null && response.isApiSuccess() ? success : failure;
        if (callback != null) {
            callback.invoke(mVersion == WXMtopModule.MTOP_VERSION.V1 ? result.toJSONString() : result);
        }
    }
}
