/*
 * Prepares the Weex engine and the services around it. The constructor sets a static UA app name
 * so it is already in place when execute initialises the engine. execute then assigns the
 * application, initialises the engine, and registers custom components, a module and the shop
 * setup. It then records the cold start time, initialises AliPrivacy and registers the Roc API and
 * its service mapping.
 */
package com.alibaba.mro.init.core;

import com.alibaba.mro.init.AppInitMonitor;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.shop.ShopInitializer;
import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.ut.extra.api.AliUserTrackModule;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.weex.data.RocServiceMappingHandler;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.WeexRocAction;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWXViewPager;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import taobao.weex.ui.component.list.WNWXListComponent;
import taobao.weex.ui.component.list.WNWxHeader;

/**
 * WEEX
 *
 */
public class WeexInitTask extends BaseInitTask {

    public WeexInitTask() {
        // Assigned in the constructor so the value exists before initSDKEngine runs in execute.
        AliWXSDKEngine.customUAAppName = "mro";
    }

    @Override
    public void execute(String proceName) {
        /**weex*/
        WXEnvironment.sApplication = AppUtil.getApplication();
        // WXEnvironment.sApplication is assigned first so the engine init can use it.
        AliWXSDKEngine.initSDKEngine();
        try {
            // A WXException from any registration skips the remaining calls in this try block,
            // including the shop setup. The rest of execute still runs.
            WXSDKEngine.registerComponent("bwp-list", WNWXListComponent.class, false);
            WXSDKEngine.registerComponent("wx-viewpager", AliWXViewPager.class, false);
            WXSDKEngine.registerComponent("header", WNWxHeader.class, false);
            WXSDKEngine.registerModule("userTrack", AliUserTrackModule.class);
            // The group value is set before ShopInitializer.initialize is called.
            ShopSpaceXConfig.URL_SPACEX_UUID_BIZ_GROUP = "com.mro.mobile.dyshop";
            ShopInitializer.initialize();
        } catch (WXException e) {
            e.printStackTrace();
        }

        /**记录coolstart开始时间*/
        AliWXAppMonitor.coolStartTime = AppInitMonitor.mAppStartTime;
        /**AliPrivacy初始化*/
        try {
            // Any Throwable is printed; in debug builds it is rethrown and the Roc registration
            // below does not run.
            AliPrivacy.launchInit(AppUtil.getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }

        /** Roc 服务注册 */
        DServiceDispatcher.getInstance().registerAPI(WeexRocAction.class);
        // The API class is registered before the mapping handler, and RocServiceSettings.setup
        // comes last.
        DServiceDispatcher.getInstance().registerServiceMapping(new RocServiceMappingHandler());
        RocServiceSettings.setup();
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
    }

    @Override
    public String getTaskName() {
        return "weex";
    }

}
