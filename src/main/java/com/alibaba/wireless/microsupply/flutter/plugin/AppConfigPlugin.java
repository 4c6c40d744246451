/*
 * Answers the getAppConfig action with a JSON object describing the current user and install: the
 * logged-in user id, the device id, the app version name and a fixed platform value of android.
 * The plugin registers globally under the name AppConfig and keeps no state, so each call reads
 * these values fresh from their singletons.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

/**
 * app个人信息插件
 */
public class AppConfigPlugin implements IPlugin {

    public static final String NAME = "AppConfig";

    public AppConfigPlugin() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {
    }

    @Action(action = "getAppConfig")
    public void getAppConfig(@CallbackParam IPluginCallback callback) {
        Log.d("AppConfigPlugin","getAppConfig");
        // These four keys are the whole payload the caller gets. The object is handed to the
        // success callback as its result, and this action has no failure path.
        JSONObject object = new JSONObject();
        object.put("userId", LoginStorage.getInstance().getUserId());
        object.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        object.put("appVersion", AppUtil.getVersionName());
        object.put("platform", "android");
        PluginCallBackUtil.callSuccess(callback, object);
    }

}
