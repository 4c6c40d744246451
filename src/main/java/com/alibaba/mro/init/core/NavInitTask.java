/*
 * An init task that wires the app's navigation. It adds URL filters to Nav and loads Nav config,
 * first from GlobalConfig and then from a local file. It then registers redirectors, interceptors
 * and triggers on Navn. Several components get their rules from one JSON parse of the GlobalConfig
 * nav config. Each is handed its own sub-key (urlMapping, urlWList, domConf, nativeMapping)
 * together with the shared urlRules group name. Debug builds add a debug interceptor and skip the
 * whitelist interceptor; release builds do the reverse.
 */
package com.alibaba.mro.init.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.GlobalConfig;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.mro.init.nav.DebugInterceptor;
import com.alibaba.mro.init.nav.HomeFilter;
import com.alibaba.mro.init.nav.HomeInterceptor;
import com.alibaba.mro.init.nav.NavFilter;
import com.alibaba.mro.init.nav.PayFilter;
import com.alibaba.mro.init.nav.PayInterceptor;
import com.alibaba.mro.init.nav.TradeInterceptor;
import com.alibaba.mro.init.nav.TransparentH5Interceptor;
import com.alibaba.wireless.launcher.biz.nav.UrlFilter;
import com.alibaba.mro.search.inputv2.MroSearchInputInterceptor;
import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.microsupply.flutter.FlutterNavInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.ABTestRedirector;
import com.alibaba.wireless.nav.support.LoginInterceptor;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.support.NavRedirector;
import com.alibaba.wireless.nav.support.PluginInterceptor;
import com.alibaba.wireless.nav.support.RedirectInterceptor;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.ut.extra.cps.CpsInterceptor;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.wangwang.WWInterceptor;
import com.alibaba.wireless.workbench.myali.workbench.TopnewsInterceptor;

public class NavInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "nav";
    }

    @Override
    public void execute(String task) {
        // Filters are added in a fixed order on the Nav instance returned by from(null).
        Nav.from(null).addFilter(new WXFilter());
        Nav.from(null).addFilter(new UrlFilter());
        Nav.from(null).addFilter(new NavFilter());
        Nav.from(null).addFilter(new HomeFilter());
        Nav.from(null).addFilter(new PayFilter());
        // The outside config is applied before the local-file config.
        Nav.initConfigFromOutside(GlobalConfig.getNavConfig());
        Nav.initConfigFromLocalFile();
        Nav.from(null).setMarketTrigger(MarketingTriggerService.instance());
        // ==== navn ======
        Navn navn = Navn.from();
        JSONObject configJsonObject = null;
        try {
            // A parse failure is printed and leaves configJsonObject null. Every setConfig call
            // below then receives null, and init still runs with the group and key names.
            configJsonObject = JSON.parseObject(GlobalConfig.getNavConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Global.isDebug()) {
            DebugInterceptor debugInterceptor = new DebugInterceptor();
            navn.registeInterceptor(debugInterceptor.getKey(), debugInterceptor);
        }
            NavRedirector navRedirector = new NavRedirector();
        String urlRules = "com.alibaba.mro.common.configcenter.urlRules";
        String urlMapping = "urlMapping";
        // The redirector gets the raw string under urlMapping plus the urlRules group name, and is
        // registered under its own getKey().
        navRedirector.setConfig(configJsonObject != null ? configJsonObject.getString("urlMapping") : null);
        navRedirector.init(urlRules, urlMapping);
            navn.registeRedirector(navRedirector.getKey(), navRedirector);
        ABTestRedirector abTestRedirector = new ABTestRedirector();
        // The A/B redirector reads its group and key names only; it is not given any of the parsed
        // nav config.
        abTestRedirector.init("alibaba_ab_group", "ab_nav");
        navn.registeRedirector(abTestRedirector.getKey(),abTestRedirector);
        // The whitelist interceptor is registered only outside debug builds, while the debug
        // interceptor above is registered only inside them.
        if(!Global.isDebug()){
            WhiteListInterceptor whiteListInterceptor = new WhiteListInterceptor();
            String groupUrlRules = "com.alibaba.mro.common.configcenter.urlRules";
            String groupName = "urlWList";
            whiteListInterceptor.setConfig(configJsonObject!=null?configJsonObject.getString(groupName):null);
            whiteListInterceptor.init(groupUrlRules, groupName);
            navn.registeInterceptor(whiteListInterceptor.getKey(), whiteListInterceptor);
        }
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        String urlRulesLoginAndWhiteList = "com.alibaba.mro.common.configcenter.urlRules";
        String domConfLoginAndWhiteList = "domConf";
        // The login interceptor takes the domConf section of the nav config.
        loginInterceptor.setConfig(configJsonObject!=null?configJsonObject.getString(domConfLoginAndWhiteList):null);
        loginInterceptor.init(urlRulesLoginAndWhiteList, domConfLoginAndWhiteList);
        navn.registeInterceptor(loginInterceptor.getKey(), loginInterceptor);
        // 以下为除去测试拦截器的正式拦截器发布
        Interceptor cic = new ContainerIntercept();
        navn.registeInterceptor(cic.getKey(), cic);
        Interceptor hic = new HomeInterceptor();
        navn.registeInterceptor(hic.getKey(), hic);
        Interceptor payic = new PayInterceptor();
        navn.registeInterceptor(payic.getKey(), payic);
        Interceptor tradeic = new TradeInterceptor();
        navn.registeInterceptor(tradeic.getKey(), tradeic);
        Interceptor pluginic = new PluginInterceptor();
        navn.registeInterceptor(pluginic.getKey(), pluginic);
        Interceptor redirectic=new RedirectInterceptor();
        navn.registeInterceptor(redirectic.getKey(),redirectic);
        Interceptor cpsInterceptor = new CpsInterceptor();
        navn.registeInterceptor(cpsInterceptor.getKey(), cpsInterceptor);
        Interceptor wwInterceptor=new WWInterceptor();
        // These three registrations go through Navn.from() rather than the local navn reference.
        Navn.from().registeInterceptor(wwInterceptor.getKey(),wwInterceptor);
        Interceptor tic = new TransparentH5Interceptor();
        Navn.from().registeInterceptor(tic.getKey(), tic);
        Interceptor docIc = new OfferDetailInterceptor();
        Navn.from().registeInterceptor(docIc.getKey(),docIc);

        Interceptor topnewsInterceptor = new TopnewsInterceptor();
        navn.registeInterceptor(topnewsInterceptor.getKey(), topnewsInterceptor);

        Interceptor searchInterceptor = new MroSearchInputInterceptor();
        navn.registeInterceptor(searchInterceptor.getKey(), searchInterceptor);

        Interceptor flutterIc = new FlutterNavInterceptor();
        navn.registeInterceptor(flutterIc.getKey(), flutterIc);



            // Each hook runs the base behaviour first and then fires the schedule trigger for the
            // native or H5 open, passing the target URI and intent.
            NativeTrigger nativeTrigger = new NativeTrigger() {
                @Override
                protected void beforeOpenNative(Context context, Uri uri, Intent input) {
                    super.beforeOpenNative(context, uri, input);
                    ScheduleTriggerManager.navNativeStartTrigger(uri, input);
                }

                @Override
                protected void beforeOpenH5(Context context, Uri uri, Intent input) {
                    super.beforeOpenH5(context, uri, input);
                    ScheduleTriggerManager.navH5StartTrigger(uri, input);
                }
            };
            String urlRulesNativeMapping = "com.alibaba.mro.common.configcenter.urlRules";
            String urlNativeMapping = "nativeMapping";
            // The native trigger uses the nativeMapping section and the same urlRules group.
            nativeTrigger.setConfig(configJsonObject!=null?configJsonObject.getString(urlNativeMapping):null);
            nativeTrigger.init(urlRulesNativeMapping, urlNativeMapping);
            navn.registeNativeTrigger(nativeTrigger);
        // The same MarketingTriggerService instance given to Nav above is also registered here as
        // Navn's activity trigger.
        navn.registeActivityTrigger(MarketingTriggerService.instance());
    }
}
