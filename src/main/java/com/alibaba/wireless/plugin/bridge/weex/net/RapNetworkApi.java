package com.alibaba.wireless.plugin.bridge.weex.net;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.util.PhoneInfo;

/**
 * The "RapNetwork" bridge API: tells a plug-in page which network the device is on ("WIFI", the
 * mobile network's name, or "offline").
 */
public class RapNetworkApi extends ApiPlugin {

    @RapPluginAnno(runOnUIThread = false)
    public void getNetworkType(String params, CallbackContext callbackContext) {
        JSONObject data = new JSONObject();
        data.put("type", PhoneInfo.getNetworkType2(mContext));
        BridgeResult result = new BridgeResult();
        result.setData(data);
        callbackContext.success(result);
    }
}
