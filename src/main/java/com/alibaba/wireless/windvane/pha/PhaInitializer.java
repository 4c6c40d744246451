/*
 * Sets up the PHA runtime once: it binds the application context and builds one PHAAdapter from
 * this package's handlers for the JS engine, assets, containers, images, worker scripts, logging
 * and performance. It then registers the WindVane bridge plugins and marks PHAGlobal as inited.
 * The flag is set only at the end, so a call that throws partway leaves it unset and a later call
 * redoes the whole setup.
 */
package com.alibaba.wireless.windvane.pha;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.container.DefaultContainerUserTrackHandler;
import com.alibaba.wireless.windvane.pha.container.DefaultImageLoader;
import com.alibaba.wireless.windvane.pha.container.DefaultPHAJSApiHandler;
import com.alibaba.wireless.windvane.pha.container.DefaultTitleBarHandler;
import com.alibaba.wireless.windvane.pha.container.DefaultWebView;
import com.alibaba.wireless.windvane.pha.container.tab.DefaultTabContainerConfig;
import com.alibaba.wireless.windvane.pha.jsbridge.PHABridge;
import com.alibaba.wireless.windvane.pha.jsbridge.PHAWorkerJSBridgeHandler;
import com.alibaba.wireless.windvane.pha.jsengine.DefaultJSEngineHandler;
import com.alibaba.wireless.windvane.pha.preRender.bridge.TScheduleWVPlugin;
import com.alibaba.wireless.windvane.pha.preRender.bridge.WVReporter;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.IWebViewFactory;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public class PhaInitializer {

    /**
     * Returns at once when PHAGlobal is already inited, which makes repeat calls no-ops.
     */
    public static void init() {
        if (PHAGlobal.instance().inited()) {
            return;
        }
        PHAGlobal.instance().setContext(AppUtil.getApplication());
        // Environment options passed to the adapter that identify the host app by group and name.
        Map<String, String> bizInfo = new HashMap<>();
        // 此处为 1688 的具体配置，请根据您实际应用信息填写
        bizInfo.put("appGroup", "AliApp");
        bizInfo.put("appName", "1688");

        // The adapter is fully built and set before any bridge plugin is registered; every handler
        // instance is created fresh in this chain.
        PHAGlobal.instance().setAdapter(new PHAAdapter.Builder()
                .setPHAEnvironmentOptions(bizInfo)
                .setJSEngineHandler(new DefaultJSEngineHandler())
                .setAssetsHandler(new DefaultPHAAssetsHandler())
                .setPHAContainerAdapter(
                        new PHAContainerAdapter.Builder()
                                .setUserTrackHandler(
                                        new DefaultContainerUserTrackHandler())
                                .setWebViewFactory(new IWebViewFactory() {
                                    // A new DefaultWebView is created for each page the container
                                    // asks for, so pages never share one.
                                    @Override
                                    public IWebView newInstance(PHAContainerModel.Page page) {
                                        return new DefaultWebView(page);
                                    }
                                })
                                .setApi(new DefaultPHAJSApiHandler())
                                .setJSBridgeHandler(new PHAWorkerJSBridgeHandler())
                                .setTitleBar(new DefaultTitleBarHandler())
                                .build()
                ).setTabContainerAdapter(new TabContainerAdapter.Builder()
                        .setConfig(new DefaultTabContainerConfig())
                        .build()
                ).setImageLoader(new DefaultImageLoader())
        .setWorkerHandler( new DefaultPHAWorkerJsHandler())
                        .setLogHandler(new DefaultLogHandler())
                        .setPHALoggerHandler(new PHALogger())
                        .build());

        // 注册 PHA JSBridge 插件
        WVPluginManager.registerPlugin("PHABridge", PHABridge.class);
        // The same PHABridge class is registered under two plugin names, so JS calling either name
        // reaches it.
        WVPluginManager.registerPlugin("PHAJSBridge", PHABridge.class);
        // TScheduleWVPlugin and WVReporter are registered alongside the bridge so pages can call
        // them through WindVane.
        WVPluginManager.registerPlugin("TScheduleWVPlugin", TScheduleWVPlugin.class);
        // PreRender 上报能力
        WVPluginManager.registerPlugin("WVReporter", WVReporter.class);


        // Set last, so the early return only happens after every step above has run.
        PHAGlobal.instance().setInited(true);
    }

}
