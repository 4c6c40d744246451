/*
 * Exposes two bridge calls that start a plugin package update through the PluginPkgMgr singleton
 * and report its outcome to the page through the CallbackContext. setPluginsGray first hands the
 * "appKeys" string from its JSON arguments to updatePluginGrayConfig and only then starts the same
 * update. Both reply asynchronously from the UpdateCallback: on success they send an untouched
 * BridgeResult, and on failure they send "RAP_FAILURE" with the callback's message.
 */
package com.alibaba.wireless.plugin.bridge.weex.pluginmanager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;

public class AliPluginManageApi extends ApiPlugin {
    public static final String CLASS_NAME = "PluginManage";

    @RapPluginAnno(runOnUIThread = false)
    public void updatePluginList(String args, final CallbackContext context) {
        // Created before the asynchronous call and declared final so both anonymous callbacks can
        // capture the same instance and fill it in later.
        final BridgeResult result = new BridgeResult();
        PluginPkgMgr.getInstance().updatePlugin(new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object o) {
                context.success(result);
            }

            @Override
            public void onFaile(int code, String msg) {
                // The int code from the callback is not copied into the result; only the message
                // travels back to the page.
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(msg);
                context.fail(result);
            }
        });
    }

    @RapPluginAnno(runOnUIThread = false)
    public void setPluginsGray(String args, final CallbackContext context) {
        JSONObject paramsO = JSONObject.parseObject(args);
        // With fastjson, a missing "appKeys" field yields null here, and that null is passed on to
        // updatePluginGrayConfig.
        String ids = paramsO.getString("appKeys");
        final BridgeResult result = new BridgeResult();
        PluginPkgMgr manger = PluginPkgMgr.getInstance();
        // The gray config is updated before updatePlugin is called, so the update is started after
        // the new config has been handed over.
        manger.updatePluginGrayConfig(ids);
        manger.updatePlugin(new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object o) {
                context.success(result);
            }

            @Override
            public void onFaile(int code, String msg) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(msg);
                context.fail(result);
            }
        });
    }
}
