/*
 * Asks whether the mini app is already a favorite; it parses like the base class but reads
 * "result" instead of "success" from "data".
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonListener;

public class AliCheckFavorClient extends AliAbsFavorClient {

    public AliCheckFavorClient(AliFavorParam requestParams, CommonListener<Boolean, Boolean> listener) {
        super(requestParams, listener);
        // Unlike the add and remove clients, it leaves needLogin and needEncode at whatever the
        // params already hold.
        requestParams.api = "mtop.alibaba.wireless.hetu.isCommonFollow";
    }

    @Override
    protected Boolean configSuccessResponse(byte[] result) {
        if (result == null || result.length == 0) {
            return null;
        }
        JSONObject resultObj = JSON.parseObject(new String(result));
        JSONObject dataObj = resultObj.getJSONObject("data");
        if (dataObj == null || dataObj.isEmpty()) {
            return false;
        }
        return dataObj.getBooleanValue("result");
    }

}
