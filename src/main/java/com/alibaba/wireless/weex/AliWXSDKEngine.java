package com.alibaba.wireless.weex;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.wireless.weex.adpter.AliShareModuleAdapter;
import com.alibaba.wireless.weex.adpter.AliWXEventModuleAdapter;
import com.alibaba.wireless.weex.adpter.AliWXNavBarAdapter;
import com.alibaba.wireless.weex.adpter.AliWXPageInfoModule;
import com.alibaba.wireless.weex.adpter.AliWXUserModuleAdapter;
import com.alibaba.wireless.weex.module.AliWXUtilsModule;
import com.alibaba.wireless.weex.module.AliWXWindVaneModule;
import com.alibaba.wireless.weex.module.stream.AliWXMtopModule;
import com.alibaba.wireless.weex.adpter.AliImage;
import com.alibaba.wireless.weex.ui.component.AliTransparentWeb;
import com.alibaba.wireless.weex.ui.component.AliWXA;
import com.alibaba.wireless.weex.ui.component.AliWXCell;
import com.alibaba.wireless.weex.ui.component.AliWXCountDown;
import com.alibaba.wireless.weex.ui.component.AliWXIconFont;
import com.alibaba.wireless.weex.ui.component.AliWXImageTabBar;
import com.alibaba.wireless.weex.ui.component.AliWXProgressBar;
import com.alibaba.wireless.weex.ui.component.AliWXSticky;
import com.alibaba.wireless.weex.ui.component.AliWXSwitch;
import com.alibaba.wireless.weex.ui.component.AliWXTabBar;
import com.alibaba.wireless.weex.ui.component.AliPromotionCountDown;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * Starts Weex for the app: registers the app's own Weex modules and components under the names its
 * pages use, and hands AliWeex the app's adapters, once. customUAAppName names the app in the user agent that Weex pages see; the crash
 * url is the page that a crash report is filed under.
 */
public class AliWXSDKEngine {

    public static String customUAAppName;

    private static volatile String sCurCrashUrl = "";

    private static boolean sInitialized;

    public static synchronized void initSDKEngine() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        try {
            registerModulesAndComponents();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    private static void registerModulesAndComponents() throws WXException {
        WXSDKEngine.registerComponent("iconfont", AliWXIconFont.class, false);
        WXSDKEngine.registerComponent("countdown", AliWXCountDown.class, false);
        WXSDKEngine.registerComponent("promotion-countdown", AliPromotionCountDown.class, false);
        WXSDKEngine.registerComponent("progressbar", AliWXProgressBar.class, false);
        WXSDKEngine.registerModule("utils", AliWXUtilsModule.class);
        WXSDKEngine.registerModule("windvane", AliWXWindVaneModule.class);
        WXSDKEngine.registerModule("mtop", AliWXMtopModule.class);
        WXSDKEngine.registerComponent("a", AliWXA.class, false);
        WXSDKEngine.registerComponent("cell", AliWXCell.class, false);
        WXSDKEngine.registerComponent("switch", AliWXSwitch.class, false);
        WXSDKEngine.registerComponent("sticky", AliWXSticky.class, false);
        WXSDKEngine.registerComponent("image", AliImage.class, false);
        WXSDKEngine.registerComponent("img", AliImage.class, false);
        WXSDKEngine.registerComponent("transparent-web", AliTransparentWeb.class, false);
        WXSDKEngine.registerComponent("tabbar", AliWXTabBar.class, false);
        WXSDKEngine.registerComponent("image-tabbar", AliWXImageTabBar.class, false);

        AliWeex aliWeex = AliWeex.getInstance();
        aliWeex.setEventModuleAdapter(new AliWXEventModuleAdapter());
        aliWeex.setNavigationBarModuleAdapter(new AliWXNavBarAdapter());
        aliWeex.setShareModuleAdapter(new AliShareModuleAdapter());
        aliWeex.setPageInfoModuleAdapter(new AliWXPageInfoModule());
        aliWeex.setUserModuleAdapter(new AliWXUserModuleAdapter());
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static void setCurCrashUrl(String url) {
        sCurCrashUrl = url;
    }
}
