/*
 * Process-wide registry that maps plugin names to AMPlugin instances and hands interception off to
 * InterceptorCenter. Plugins are registered first. setup then reads a JSON config that can switch
 * the whole manager off, or adjust each registered plugin's cache lifetime and enable flag. start
 * then starts every plugin and the pre-task manager. Access to the map goes through its lock, and
 * a failure escaping setup or start disables the manager and empties the registry.
 */
package com.alibaba.wireless.mx.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mx.interceptor.IInterceptor;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.utils.ResLogger;

import java.util.HashMap;
import java.util.Map;

public class PluginMgr implements IInterceptor{

	private static final PluginMgr mInstance = new PluginMgr();

	private Map<String, AMPlugin> mPlugins = new HashMap<String, AMPlugin>();
	
	private boolean enable = true;
	
	private PluginMgr(){}
	
	public static PluginMgr getInstance(){
		return mInstance;
	}
	
	public void registPlugin(AMPlugin plugin){
		// Plugins are keyed by getName, so registering a second plugin with the same name replaces
		// the earlier map entry.
		if(plugin != null && !TextUtils.isEmpty(plugin.getName())){
			synchronized (mPlugins) {
				mPlugins.put(plugin.getName(), plugin);
				InterceptorCenter.getInstance().regist(plugin);
			}
		}
	}
	
	public void registInterceptor(IInterceptor interceptor){
		if(interceptor != null){
			InterceptorCenter.getInstance().regist(interceptor);
		}
	}
	
	public void setup(Context context, JSONObject config){
		if(config != null){
		    try{
				// If the config has no enable key, the current flag is kept. enable set to false
				// stops setup before any plugin is touched.
				if(config != null && config.containsKey("enable")){
				    this.enable = config.getBoolean("enable");
				    if(! isEnable()){
				    	return;
				    }
				}
				synchronized (mPlugins) {
					JSONArray plugins = config.getJSONArray("plugins");
					if(plugins != null && plugins.size() > 0){
						for(int i =0; i < plugins.size(); ++i){
							PluginContext pluginContext = new PluginContext();
							pluginContext.context = context;
							JSONObject pluginJson = plugins.getJSONObject(i);
							if(pluginJson.containsKey("plugin")){
								pluginContext.plugin = pluginJson.getString("plugin");
							}
							if(pluginJson.containsKey("fileCacheTime")){
								// The config gives seconds and megabytes. For example,
								// fileCacheTime 60 becomes 60000 ms and fileCacheSize 2 becomes
								// 2097152 bytes.
								pluginContext.fileCacheTime = pluginJson.getLong("fileCacheTime") * 1000L;
							}
							if(pluginJson.containsKey("fileCacheSize")){
								pluginContext.fileCacheSize = pluginJson.getLong("fileCacheSize") * 1024L * 1024L;
							}
							if(pluginJson.containsKey("fileCacheName")){
								pluginContext.fileCacheName = pluginJson.getString("fileCacheName");
							}
							
							try{
								// Only plugins already registered are reconfigured, so
								// registPlugin must run before setup. Entries with unknown names
								// are skipped, and an error here affects only this entry.
								if(! TextUtils.isEmpty(pluginContext.plugin) && mPlugins.containsKey(pluginContext.plugin)){
									mPlugins.get(pluginContext.plugin).resetContext(pluginContext);	
									
									if(pluginJson.containsKey("enable")){
										ResLogger.v("配置开关配置 plugin : " + pluginContext.plugin + " , enable : " + pluginJson.getString("enable"));
										mPlugins.get(pluginContext.plugin).setEnable(pluginJson.getBoolean("enable"));
									}
								}
							}catch(Throwable t){
								t.printStackTrace();
							}
						}
					}
				}
		    }catch(Throwable t){
		    	// An error outside the per-entry block, such as an unreadable fileCacheTime, turns
		    	// the whole manager off and drops every plugin.
		    	t.printStackTrace();
		    	this.enable = false;
		    	mPlugins.clear();
		    }
		}
	}
	
	public void start(){
		try{
			// While the manager is disabled, neither the plugins nor the pre-tasks are started.
			if(! isEnable()){
			    return;
			}
			synchronized (mPlugins) {
				for(String key : mPlugins.keySet()){
					AMPlugin plugin = mPlugins.get(key);
					plugin.start();
				}
			}
			//启动前置任务
			MTaskMgr.getInstance().start();
		}catch(Throwable t){
			t.printStackTrace();
			mPlugins.clear();
			this.enable = false;
		}
	}
	
	public AMPlugin getPlugin(String plugin){
		// Returns null for an empty name, when the manager is off, for an unknown name, and for a
		// plugin whose own flag is off, so callers must handle null.
		if(TextUtils.isEmpty(plugin) || ! isEnable()){
			return null;
		}
		synchronized (mPlugins) {
			AMPlugin aPlugin = mPlugins.get(plugin);
			if(aPlugin == null || ! aPlugin.isEnable()){
				return null;
			}
			return aPlugin;
		}
	}

	public void cacheClear(){
		synchronized (mPlugins) {
			for(String key : mPlugins.keySet()){
				mPlugins.get(key).clear();
			}
		}
	}
	
	/**
	 * Sums every plugin's size. A DefPlugin without a file cache adds 0.
	 */
	public long cacheSize(){
		synchronized (mPlugins) {
			long size = 0;
			for(String key : mPlugins.keySet()){
				size += mPlugins.get(key).size();
			}
			return size;
		}
	}
	
	public boolean isEnable(){
		return enable;
	}

	@Override
	public String interceptMtop(Object... params) {
		// Interception is not done by the manager itself; both methods pass straight to
		// InterceptorCenter, where registPlugin also registered each plugin.
		return InterceptorCenter.getInstance().interceptMtop(params);
	}

	@Override
	public boolean intercept(String tag, Object... params) {
		return InterceptorCenter.getInstance().intercept(tag, params);
	}
}
