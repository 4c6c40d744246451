/*
 * Global-scope plugin named "ASO". Its two actions, "judgeShowASOView" and "show", behave
 * identically: each starts the trace dialog through the MarketUtils singleton, then reports
 * success to the callback.
 */
package com.alibaba.wireless.event.handler.app;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.event.handler.app.aso.MarketUtils;

public class AliASOEventHandler implements IPlugin {

	public static final String NAME = "ASO";

	@Override
	public PluginScope getPluginScope() {
		return PluginScope.PLUGIN_SCOPE_GLOBAL;
	}

	@Override
	public String getPluginName() {
		return NAME;
	}

	/**
	 * Both lifecycle hooks do nothing; the plugin keeps no state.
	 */
	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Action(action = "judgeShowASOView")
	public void judgeShowASOView(@CallbackParam IPluginCallback callback){
		MarketUtils.getInstance().startTraceDialog();
		// Success is reported with no result data as soon as startTraceDialog returns.
		PluginCallBackUtil.callSuccess(callback);
	}

	@Action(action = "show")
	public void show(@CallbackParam IPluginCallback callback){
		MarketUtils.getInstance().startTraceDialog();
		PluginCallBackUtil.callSuccess(callback);
	}
}
