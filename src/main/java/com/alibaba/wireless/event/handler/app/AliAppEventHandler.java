/*
 * Global-scope plugin named "app" with one action, "baseInfo". It reports the OS release, the
 * fixed OS type "Android", the app's versionName and fixed hybrid type and version values. These
 * go as a map inside a PluginResult to the callback's success path.
 */
package com.alibaba.wireless.event.handler.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

import java.util.HashMap;

public class AliAppEventHandler implements IPlugin {

	public static final String NAME = "app";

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

	/**
	 * 返回系统与应用的基础信息
	 * @param context
	 * @param callback
	 */
	@Action(action = "baseInfo")
	public void getBaseInfo(
			@ContextParam Context context,
			@CallbackParam IPluginCallback callback){
		// With no Context the method returns without touching the callback, so the caller never
		// receives a reply.
		if (context == null) {
			return;
		}
		PluginResult pluginResult = new PluginResult();
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("osVersion", Build.VERSION.RELEASE);
		result.put("osType", "Android");
		try {
			// Looks up the running app's own package with flags 0; if the lookup fails, "unknow"
			// is reported instead.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			result.put("appVersion", pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result.put("appVersion", "unknow");
		}
		// The value includes the single quotes as literal characters.
		result.put("hybridType", "'WindVane'");
		result.put("hybridVersion", "8.0.0");
		pluginResult.setData(result);
		PluginCallBackUtil.callSuccess(callback, pluginResult);
	}

}
