/*
 * Base for the async favorite requests: it turns the response bytes into a Boolean from the JSON
 * "data" object, while each subclass sets the API name and flags on the shared AliFavorParam.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

/**
 * 收藏相关请求的基类
 * 数据返回的 data 中有个 boolean 字段：success
 */
public abstract class AliAbsFavorClient extends AsyncRequestClient<AliFavorParam, Boolean, Boolean> {
    public AliAbsFavorClient(AliFavorParam requestParams, CommonListener<Boolean, Boolean> listener) {
        super(requestParams, listener);
    }

    @Override
    protected Boolean configFailureResponse(byte[] errorData) {
        // Failure data is always null, so listeners get no failure payload from this client.
        return null;
    }

    @Override
    protected Boolean configSuccessResponse(byte[] result) {
        // A missing or empty body gives null, while a body without a usable "data" object gives
        // false, so callers can tell the two cases apart.
        if (result == null || result.length == 0) {
            return null;
        }
        JSONObject resultObj = JSON.parseObject(new String(result));
        JSONObject dataObj = resultObj.getJSONObject("data");
        if (dataObj == null || dataObj.isEmpty()) {
            return false;
        }
        return dataObj.getBooleanValue("success");
    }
}
