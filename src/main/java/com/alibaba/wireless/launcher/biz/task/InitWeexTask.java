/*
 * One-time startup task that sets up the Weex engine and registers custom components and a
 * user-tracking module. It then initializes the shop module and registers the data service API and
 * its service mapping with the dispatcher. The application is stored on WXEnvironment before the
 * SDK engine is initialized. A WXException during registration is printed and swallowed.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.os.Build;

import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.launcher.biz.weex.WXInteractiveComponent;
import com.alibaba.wireless.shop.ShopInitializer;
import com.alibaba.wireless.ut.extra.api.AliUserTrackModule;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.weex.component.TBLiveBigCardWeexComponent;
import com.alibaba.wireless.weex.data.RocServiceMappingHandler;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.WeexRocAction;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWXViewPager;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWxViewPagerApi19;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.HashMap;

import taobao.weex.ui.component.list.WNWXListComponent;
import taobao.weex.ui.component.list.WNWxHeader;

public class InitWeexTask extends OneTimeTask {
    public InitWeexTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        WXEnvironment.sApplication = sApplication;
        AliWXSDKEngine.initSDKEngine();
        try {
            WXSDKEngine.registerComponent("bwp-list", WNWXListComponent.class, false);
            // KITKAT is API 19. API 19 and below get AliWxViewPagerApi19, and API 20 and up get
            // AliWXViewPager, both under the same "wx-viewpager" tag.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                WXSDKEngine.registerComponent("wx-viewpager", AliWXViewPager.class, false);
            } else {
                WXSDKEngine.registerComponent("wx-viewpager", AliWxViewPagerApi19.class, false);
            }
            WXSDKEngine.registerComponent("header", WNWxHeader.class, false);
            WXSDKEngine.registerComponent("videoplus", WXInteractiveComponent.class, false);
            WXSDKEngine.registerComponent("livecard", TBLiveBigCardWeexComponent.class, false);
            WXSDKEngine.registerModule("userTrack", AliUserTrackModule.class);
            // Placed inside the try, so a WXException from any earlier registration also skips
            // shop initialization.
            ShopInitializer.initialize();
        } catch (WXException e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the dispatcher registrations and RocServiceSettings.setup run
        // whether or not component registration threw.
        DServiceDispatcher.getInstance().registerAPI(WeexRocAction.class);
        DServiceDispatcher.getInstance().registerServiceMapping(new RocServiceMappingHandler());
        RocServiceSettings.setup();
    }
}
