package com.alibaba.mro;

import android.app.Application;

import com.alibaba.mro.db.AlibabaDBProvider;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

/**
 * The app's own configuration, set before anything reads it: the app info (application, channel,
 * app key), the environment, the app keys of each environment, the database provider and the
 * app's bundle service.
 */
public class AppConfigIniter {

    public static void init(Application application) {
        MyAliConfig aliConfig = new MyAliConfig();
        AliConfig.init(aliConfig);

        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(application);
        appInfo.setTTID(aliConfig.getTTID());
        appInfo.setAppKey(aliConfig.getAppKey());
        AppUtil.setAppInfo(appInfo);

        String daily = application.getString(R.string.appkey_daily);
        String pre = application.getString(R.string.appkey_pre);
        String online = application.getString(R.string.appkey_online);
        GlobalConfig.setAppKeyDaily(daily);
        GlobalConfig.setAppKeyPre(pre);
        GlobalConfig.setAppKeyOnline(online);
        GlobalConfig.setDBAuthority(AlibabaDBProvider.DB_PROVIDER_AUTHORITY);
        com.alibaba.wireless.launcher.biz.GlobalConfig.setAppKeyDaily(daily);
        com.alibaba.wireless.launcher.biz.GlobalConfig.setAppKeyPre(pre);
        com.alibaba.wireless.launcher.biz.GlobalConfig.setAppKeyOnline(online);
        com.alibaba.wireless.launcher.biz.GlobalConfig.setDBAuthority(AlibabaDBProvider.DB_PROVIDER_AUTHORITY);
        initNavConfig();

        ApplicationBundleContext.getInstance().addService(IApp.class, new AppImpl());
    }

    /** The nav config the app ships (assets/nav_url), for the nav tasks of the start to read. */
    public static void initNavConfig() {
        String navConfig = NavTool.readAssets("nav_url");
        GlobalConfig.setNavConfig(navConfig);
        com.alibaba.wireless.launcher.biz.GlobalConfig.setNavConfig(navConfig);
    }
}
