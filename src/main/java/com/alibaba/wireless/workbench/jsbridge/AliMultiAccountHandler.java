/*
 * Handles the openChangeAccountPage JS bridge action by opening the multi-account login screen
 * through the member service. A plugin context that is not an Activity throws ClassCastException.
 * Every action returns true, and none sends a callback.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;

public class AliMultiAccountHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String paramsString, WVCallBackContext callbackContext) {
        if ("openChangeAccountPage".equals(action)) {
            AliMemberHelper.getService().openMultiLogin((Activity)mContext);
        }
        return true;
    }

}
