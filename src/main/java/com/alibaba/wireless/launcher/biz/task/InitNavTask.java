/*
 * Startup task that wires up app navigation. It first adds five URL filters and a marketing
 * trigger to the Nav object returned by Nav.from(null). It then fills the Navn delegate with
 * redirectors, interceptors, a native trigger and an activity trigger. The rule-driven pieces (URL
 * mapping, white list, login rules, native mapping) each take their slice of one JSON object read
 * from GlobalConfig.getNavConfig(), then are initialized with a shared config group key plus the
 * same slice name. Global.isDebug() decides whether DebugInterceptor or WhiteListInterceptor is
 * registered.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.search.inputv2.MroSearchInputInterceptor;
import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.im.init.IMInterceptor;
import com.alibaba.wireless.imvideo.utils.VideoChatInterceptor;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.mro.init.nav.AccountInterceptor;
import com.alibaba.mro.init.nav.DebugInterceptor;
import com.alibaba.mro.init.nav.HomeFilter;
import com.alibaba.mro.init.nav.HomeInterceptor;
import com.alibaba.mro.init.nav.NavFilter;
import com.alibaba.mro.init.nav.PayFilter;
import com.alibaba.mro.init.nav.PayInterceptor;
import com.alibaba.mro.init.nav.PrevUrlInterceptor;
import com.alibaba.mro.init.nav.TradeInterceptor;
import com.alibaba.mro.init.nav.TransparentH5Interceptor;
import com.alibaba.wireless.launcher.biz.nav.UrlFilter;
import com.alibaba.wireless.microsupply.flutter.FlutterNavInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.ABTestRedirector;
import com.alibaba.wireless.nav.support.LoginInterceptor;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.support.NavRedirector;
import com.alibaba.wireless.nav.support.RedirectInterceptor;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.plugin.pkg.nav.PluginInterceptor;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.workbench.myali.workbench.TopnewsInterceptor;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

/**
 * Holds no fields; every filter, redirector, interceptor and trigger is created inside run.
 */
public class InitNavTask extends TaggedTask {

    public InitNavTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // Filters are added one call at a time in the order written, and no reference to the Nav
        // object is kept between calls.
        Nav.from(null).addFilter(new WXFilter());

        Nav.from(null).addFilter(new UrlFilter());

        Nav.from(null).addFilter(new NavFilter());

        Nav.from(null).addFilter(new HomeFilter());

        Nav.from(null).addFilter(new PayFilter());

        // The same MarketingTriggerService singleton is also registered as the Navn activity
        // trigger at the end of run.
        Nav.from(null).setMarketTrigger(MarketingTriggerService.instance());

        Navn navDelegate = Navn.from();
        // Config group passed to every init(keyGroup, ...) call below; when the launcher parameter
        // is not set, the built-in default group name is used.
        String keyGroup = LauncherParam.getParam("spacex_nav_biz_group", "com.alibaba.mobile.common.configcenter.urlRules");
        JSONObject navConfig = null;
        // If the stored nav config is not valid JSON, the exception is printed and navConfig stays
        // null, so each setConfig below receives null while its init still runs with the group
        // key.
        try {
            navConfig = JSON.parseObject(GlobalConfig.getNavConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each configurable component follows the same steps: setConfig with the JSON slice under
        // its key, then init with the group and that same key, then registration under its own
        // getKey().
        NavRedirector urlMappingRedirector = new NavRedirector();
        urlMappingRedirector.setConfig(navConfig != null ? navConfig.getString("urlMapping") : null);
        urlMappingRedirector.init(keyGroup, "urlMapping");
        navDelegate.registeRedirector(urlMappingRedirector.getKey(), urlMappingRedirector);

        ABTestRedirector testRedirector = new ABTestRedirector();
        // Unlike the rule-driven components, the A/B redirector takes no local config and is
        // initialized from its own fixed group and key.
        testRedirector.init("alibaba_ab_group", "ab_nav");
        navDelegate.registeRedirector(testRedirector.getKey(), testRedirector);

        PrevUrlInterceptor prevUrl = new PrevUrlInterceptor();
        navDelegate.registeInterceptor(prevUrl.getKey(), prevUrl);

        // DebugInterceptor is registered only in debug mode, while the white-list interceptor
        // below is registered only outside it.
        if (Global.isDebug()) {
            DebugInterceptor debugInterceptor = new DebugInterceptor();
            navDelegate.registeInterceptor(debugInterceptor.getKey(), debugInterceptor);
        }

        PluginInterceptor pluginNavInterceptor = new PluginInterceptor();
        navDelegate.registeInterceptor(pluginNavInterceptor.getKey(), pluginNavInterceptor);

        if (!Global.isDebug()) {
            //白名单
            WhiteListInterceptor whiteListInterceptor = new WhiteListInterceptor();
            whiteListInterceptor.setConfig(navConfig != null ? navConfig.getString("urlWList") : null);
            whiteListInterceptor.init(keyGroup, "urlWList");
            navDelegate.registeInterceptor(whiteListInterceptor.getKey(), whiteListInterceptor);
        }

        //登录判断
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        loginInterceptor.setConfig(navConfig != null ? navConfig.getString("domConf") : null);
        loginInterceptor.init(keyGroup, "domConf");
        navDelegate.registeInterceptor(loginInterceptor.getKey(), loginInterceptor);

        // Interceptors from here on take no config and are registered under whatever key each one
        // reports.
        Interceptor containInterceptor = new ContainerIntercept();
        navDelegate.registeInterceptor(containInterceptor.getKey(), containInterceptor);

        Interceptor homeInterceptor = new HomeInterceptor();
        navDelegate.registeInterceptor(homeInterceptor.getKey(), homeInterceptor);

        Interceptor payInterceptor = new PayInterceptor();
        navDelegate.registeInterceptor(payInterceptor.getKey(), payInterceptor);

        Interceptor tradeInterceptor = new TradeInterceptor();
        navDelegate.registeInterceptor(tradeInterceptor.getKey(), tradeInterceptor);

        Interceptor topnewsInterceptor = new TopnewsInterceptor();
        navDelegate.registeInterceptor(topnewsInterceptor.getKey(), topnewsInterceptor);

        // This is a different class from the PluginInterceptor registered earlier: it comes from
        // the nav support package and is registered under its own key.
        Interceptor store = new com.alibaba.wireless.nav.support.PluginInterceptor();
        navDelegate.registeInterceptor(store.getKey(), store);

        Interceptor redirectInterceptor = new RedirectInterceptor();
        navDelegate.registeInterceptor(redirectInterceptor.getKey(), redirectInterceptor);

        Interceptor cpsInterceptor = new CpsInterceptor();
        navDelegate.registeInterceptor(cpsInterceptor.getKey(), cpsInterceptor);

        Interceptor offerDetailInterceptor = new OfferDetailInterceptor();
        navDelegate.registeInterceptor(offerDetailInterceptor.getKey(), offerDetailInterceptor);

        Interceptor imInterceptor = new IMInterceptor();
        navDelegate.registeInterceptor(imInterceptor.getKey(), imInterceptor);

        Interceptor inputInterceptor = new MroSearchInputInterceptor();
        navDelegate.registeInterceptor(inputInterceptor.getKey(), inputInterceptor);

        Interceptor h5Interceptor = new TransparentH5Interceptor();
        navDelegate.registeInterceptor(h5Interceptor.getKey(), h5Interceptor);

        Interceptor accountInterceptor = new AccountInterceptor();
        navDelegate.registeInterceptor(accountInterceptor.getKey(), accountInterceptor);

        Interceptor videoChatInterceptor = new VideoChatInterceptor();
        navDelegate.registeInterceptor(videoChatInterceptor.getKey(), videoChatInterceptor);

        Interceptor flutterInterceptor = new FlutterNavInterceptor();
        navDelegate.registeInterceptor(flutterInterceptor.getKey(), flutterInterceptor);

        // The anonymous trigger keeps the default behaviour by calling super first, then reports
        // each native or H5 page opening, with its Uri and Intent, to ScheduleTriggerManager.
        NativeTrigger nativeTrigger = new NativeTrigger() {
            @Override
            protected void beforeOpenNative(Context context, Uri uri, Intent intent) {
                super.beforeOpenNative(context, uri, intent);
                ScheduleTriggerManager.navNativeStartTrigger(uri, intent);
            }

            @Override
            protected void beforeOpenH5(Context context, Uri uri, Intent intent) {
                super.beforeOpenH5(context, uri, intent);
                ScheduleTriggerManager.navH5StartTrigger(uri, intent);
            }
        };
        nativeTrigger.setConfig(navConfig != null ? navConfig.getString("nativeMapping") : null);
        nativeTrigger.init(keyGroup, "nativeMapping");
        // The native trigger is registered without a key, unlike the redirectors and interceptors
        // above.
        navDelegate.registeNativeTrigger(nativeTrigger);

        navDelegate.registeActivityTrigger(MarketingTriggerService.instance());
    }
}
