package com.alibaba.wireless.event.handler.ut;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The "utLog" event: a page's clicks, exposures and custom events go to UT under the name it
 * gives, with its args as the event's properties.
 */
public class AliUTEventHandler implements IPlugin {
    public static final String NAME = "utLog";

    @Action(action = "click")
    public void click(@Param("name") String name, @Param("args") JSONObject args, @CallbackParam IPluginCallback callback) {
        if (TextUtils.isEmpty(name)) {
            PluginCallBackUtil.callFailed(callback, "NO_NAME");
            return;
        }
        UTLog.pageButtonClickExt(name, toMap(args));
        PluginCallBackUtil.callSuccess(callback, new PluginResult());
    }

    @Action(action = "expose")
    public void expose(@Param("name") String name, @Param("args") JSONObject args, @CallbackParam IPluginCallback callback) {
        if (TextUtils.isEmpty(name)) {
            PluginCallBackUtil.callFailed(callback, "NO_NAME");
            return;
        }
        UTLog.viewExpose(name, toMap(args));
        PluginCallBackUtil.callSuccess(callback, new PluginResult());
    }

    @Action(action = "customEvent")
    public void customEvent(@Param("name") String name, @Param("args") JSONObject args, @CallbackParam IPluginCallback callback) {
        if (TextUtils.isEmpty(name)) {
            PluginCallBackUtil.callFailed(callback, "NO_NAME");
            return;
        }
        UTLog.customEvent(name, toMap(args));
        PluginCallBackUtil.callSuccess(callback, new PluginResult());
    }

    private static Map<String, String> toMap(JSONObject args) {
        Map<String, String> map = new HashMap<String, String>();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return map;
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
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }
}
