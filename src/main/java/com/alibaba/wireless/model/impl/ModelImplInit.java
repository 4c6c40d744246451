/*
 * Registers nine plugins with the PluginMgr singleton and then starts it. Each block builds its
 * own PluginContext with the app context, a cache file name, a size in bytes, a cache lifetime and
 * the plugin's name, then registers the matching plugin class. Registration follows the block
 * order. start runs only after all registrations. PreloadSettings.setup also calls PluginMgr setup
 * and start with its JSON config.
 */
package com.alibaba.wireless.model.impl;

import android.content.Context;

import com.alibaba.wireless.model.impl.category.CategoryPlugin;
import com.alibaba.wireless.model.impl.commonmem.CommonMemPlugin;
import com.alibaba.wireless.model.impl.home.CainixhPlugin;
import com.alibaba.wireless.model.impl.roc.RocFsDataPlugin;
import com.alibaba.wireless.model.impl.roc.WeexRocPlugin;
import com.alibaba.wireless.model.impl.weex.WeexDataPlugin;
import com.alibaba.wireless.model.impl.weex.WeexInnerPlugin;
import com.alibaba.wireless.model.impl.weex.WeexJSPlugin;
import com.alibaba.wireless.model.impl.workbench.WorkbenchPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.mx.plugin.PluginMgr;

public class ModelImplInit {
	public static void setup(Context context){
		 {
			 // Each plugin gets a fresh PluginContext, so changing one block's settings does not
			 // affect the others.
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	// The cache file name is the plugin name plus the suffix _1_0. Changing the suffix
			 	// makes the plugin use a different file name.
			 	pluginContext.fileCacheName = "roc_workbench" + "_1_0";
			 	// 1024 * 1024 * 10 = 10,485,760 bytes. The other blocks scale the same formula,
			 	// e.g. 50 gives 52,428,800.
			 	pluginContext.fileCacheSize = 1024 * 1024 * 10;//10M
			 	// Long.MAX_VALUE is the largest lifetime this field can hold. It is used by every
			 	// block except the two-day and the two Integer.MAX_VALUE ones.
			 	pluginContext.fileCacheTime = Long.MAX_VALUE;
			 	pluginContext.plugin = "roc_workbench";
			 WorkbenchPlugin plugin = new WorkbenchPlugin(pluginContext);
			 // Registration goes to the process-wide PluginMgr singleton, so calling setup again
			 // registers new plugin instances.
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "homepage_category" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 30;//30M
			 	pluginContext.fileCacheTime = Long.MAX_VALUE;
			 	pluginContext.plugin = "homepage_category";
			 CategoryPlugin plugin = new CategoryPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "weex_roc_plugin" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 50;//50M
			 	pluginContext.fileCacheTime = Long.MAX_VALUE;
			 	pluginContext.plugin = "weex_roc_plugin";
			 WeexRocPlugin plugin = new WeexRocPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		 
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "weex_datas_plugin" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 50;//50M
			 	// The L suffix makes the product long: 2 * 24 * 60 * 60 * 1000 = 172,800,000,
			 	// which is two days counted in milliseconds.
			 	pluginContext.fileCacheTime = 2 * 24 * 60 * 60 * 1000L;//2 day
			 	pluginContext.plugin = "weex_datas_plugin";
			 WeexDataPlugin plugin = new WeexDataPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		 
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "weex_js_plugin" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 100;//100M
			 	// Integer.MAX_VALUE (2,147,483,647) is widened to long. In the same millisecond
			 	// unit as the two-day value that is about 24.8 days, far shorter than the
			 	// Long.MAX_VALUE used by other plugins.
			 	pluginContext.fileCacheTime = Integer.MAX_VALUE;
			 	pluginContext.plugin = "weex_js_plugin";
			 WeexJSPlugin plugin = new WeexJSPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		{
			PluginContext pluginContext = new PluginContext();
				pluginContext.context = context;
				pluginContext.fileCacheName = "weex_inner_js_plugin" + "_1_0";
				pluginContext.fileCacheSize = 1024 * 1024 * 10;//10M
				// Same Integer.MAX_VALUE lifetime as the JS plugin above, but with a
				// 10,485,760-byte cache.
				pluginContext.fileCacheTime = Integer.MAX_VALUE;
				pluginContext.plugin = "weex_inner_js_plugin";
			WeexInnerPlugin plugin = new WeexInnerPlugin(pluginContext);
			PluginMgr.getInstance().registPlugin(plugin);
		}
		 
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "roc_fsdata_plugin" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 50;//50M
			 	pluginContext.fileCacheTime = Long.MAX_VALUE;
			 	pluginContext.plugin = "roc_fsdata_plugin";
			 RocFsDataPlugin plugin = new RocFsDataPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "home_cainixih" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 5;//5M
			 	pluginContext.fileCacheTime = Long.MAX_VALUE;
			 	pluginContext.plugin = "home_cainixih";
			 CainixhPlugin plugin = new CainixhPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		 {
			 PluginContext pluginContext = new PluginContext();
			 	pluginContext.context = context;
			 	pluginContext.fileCacheName = "common_mem" + "_1_0";
			 	pluginContext.fileCacheSize = 1024 * 1024 * 5;//5M
			 	pluginContext.fileCacheTime = Long.MAX_VALUE;
			 	pluginContext.plugin = "common_mem";
			 CommonMemPlugin plugin = new CommonMemPlugin(pluginContext);
			 PluginMgr.getInstance().registPlugin(plugin);
		 }
		// Called after all nine registrations, so every plugin is known to the manager when it
		// starts.
		PluginMgr.getInstance().start();
	}
}
