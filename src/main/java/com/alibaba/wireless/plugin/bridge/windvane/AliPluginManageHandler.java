package com.alibaba.wireless.plugin.bridge.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

public class AliPluginManageHandler extends BaseAliWvApiPlugin {

    /**
     * Returns true for an action it handles, false for any other; execution only proceeds when the
     * base class accepts the call.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        if(!super.execute(action,params,wvCallBackContext)){
            return false;
        }
        if ("updatePluginList".equals(action)) {
            PluginPkgMgr.getInstance().updatePlugin(new IPkgMgr.UpdateCallback() {
                @Override
                public void onSuccess(Object result) {
                    JSAPIUtil.callbackSucess(wvCallBackContext,null);
                }

                @Override
                public void onFaile(int errorCode, String msg) {
                    JSAPIUtil.callbackfail(wvCallBackContext,"HY_FAILED" + msg);
                }
            });
            // The page is answered once, by onSuccess or onFaile when the update finishes.
            return true;
        }
        if ("setPluginsGray".equals(action)) {
            // params must be a JSON object; null or non-object input leaves jsonObject null and
            // the next line throws.
            JSONObject jsonObject = JSONObject.parseObject(params);
            String result = jsonObject.getString("appKeys");
            PluginPkgMgr.getInstance().updatePluginGrayConfig(result);
            JSAPIUtil.callbackSucess(wvCallBackContext,null);
            return true;
        }
        return false;
    }

}
