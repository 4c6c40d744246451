// Stand-in for the AliWeex SDK (com.alibaba.aliweex): the "mtop" module pages call gateway APIs
// through; each call is a WXMtopRequest.
package com.alibaba.aliweex.adapter.module.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXMtopModule extends WXModule {
    public enum MTOP_VERSION {
        V1, V2
    }

    public void send(String params, JSCallback success) {
        new WXMtopRequest(MTOP_VERSION.V1).send(mWXSDKInstance == null ? null : mWXSDKInstance.getContext(), params, success, success);
    }

    public void request(JSONObject options, JSCallback success, JSCallback failure) {
        new WXMtopRequest(MTOP_VERSION.V2).send(mWXSDKInstance == null ? null : mWXSDKInstance.getContext(),
                options == null ? "{}" : options.toJSONString(), success, failure);
    }
}
