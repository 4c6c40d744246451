// Stand-in for com.taobao.mtop.wvplugin.MtopWVPlugin (the API gateway's WindVane plug-in, the
// maker's, not served): register() puts it under its bridge name; no gateway call of a page is
// served here, so each is left unhandled.
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

public class MtopWVPlugin extends WVApiPlugin {

    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
