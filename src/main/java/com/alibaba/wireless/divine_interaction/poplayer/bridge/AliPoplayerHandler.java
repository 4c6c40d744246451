/*
 * Handles WindVane JS bridge calls: the "show" action turns the call's params into a poplayer URL
 * and sends it using the application context.
 */
package com.alibaba.wireless.divine_interaction.poplayer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

public class AliPoplayerHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // A false result from the base plugin is returned unchanged, and nothing else runs.
        if (!super.execute(action, params, callback)) {
            return false;
        }

        try {
            if ("show".equals(action)) {
                String popLayerUrl = AliPopLayerUtil.toPopLayerScheme(params);
                AliPopLayerUtil.sendPop(AppUtil.getApplication(), popLayerUrl, "");
                return true;
            }


        } catch (Exception e) {
            // A failure while building or sending the URL is reported as HY_PARAM_ERR. The method
            // still returns true, as it does for other actions, which get no callback.
            JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
        }
        return true;
    }

}
