/*
 * An init task that prepares and starts the spacex config service. It first registers data-change
 * listeners. On the first launch ever it seeds spacex with the bundled orange and spacex configs,
 * then calls init. One listener saves online settings and reloads UrlConfig. Another rebuilds all
 * URL-rule entries and pushes them to Nav whenever any of three watched keys changes.
 */
package com.alibaba.mro.init.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.GlobalConfig;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.mro.init.ImageIniter;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.taobao.orange.util.OLog;

public class SpacexInitTask extends BaseInitTask {

    private static final String URL_SPACEX_BIZ_GROUP = "com.alibaba.mro.common.configcenter.urlRules";
    private static final String FIRST_IN = "spacex_first_in";

    @Override
    public String getTaskName() {
        return "spacex";
    }
    @Override
    public void execute(String task) {
        // Listeners are registered before init, so they are in place when init runs.
        registerConfig();
        if (isFirstInstall()) {
            SpacexServiceSupport.instance().setConfig(GlobalConfig.getOrangeConfig(), GlobalConfig.getSpacexConfig());
        }
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.init();


    }

    /**
     * This returns true only when no FIRST_IN value is stored. It then stores the current version,
     * so any later call returns false.
     */
    private boolean isFirstInstall() {
        BasePreferences common = CommonPreferences.getInstance(AppUtil.getApplication());
        final String firstIn = common.getString(FIRST_IN);
        boolean first = TextUtils.isEmpty(firstIn);
        if (first) {
            common.setString(FIRST_IN, AliBaseApplication.getInstance().getVersion());
        }
        return first;
    }

    private void registerConfig() {
        OLog.setUseTlog(Global.isDebug());

        // 注册Biz相关信息
        final SpacexService spacexService = SpacexServiceSupport.instance();

        spacexService.registBizGroupListener("mro.configcenter.settings", null,
            new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON data) {
                    // When data is null nothing is saved, but UrlConfig is still re-initialized.
                    String value = data != null ? data.toJSONString() : null;
                    if (value != null) {
                        AliOnLineSettings.instance().saveOnlineEnv(value);
                    }
                    UrlConfig.getInstance().init();
                }
            });

        // The listener ignores the changed data it receives. It rebuilds the whole URL-rules group
        // by reading every key of the group, then hands the combined JSON string to
        // Nav.onConfigChanged.
        SpacexBizGroupListener bizListener = new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                JSONObject object = SpacexServiceSupport.instance().getDataByBiz(URL_SPACEX_BIZ_GROUP);
                JSONObject allUrlRules = new JSONObject();
                for (String key : object.keySet()) {
                    allUrlRules.put(key, spacexService.getData(URL_SPACEX_BIZ_GROUP, key));
                }
                Log.d("spacex.initHelper", "spacex biz nav data change -> " + allUrlRules.toJSONString());
                Nav.from(null).onConfigChanged(allUrlRules.toJSONString());
            }
        };

        // One listener instance is shared by all three keys, so a change to any of them triggers a
        // full rebuild.
        spacexService.registBizGroupListener(URL_SPACEX_BIZ_GROUP, "uriConf", bizListener);
        spacexService.registBizGroupListener(URL_SPACEX_BIZ_GROUP, "domConf", bizListener);
        spacexService.registBizGroupListener(URL_SPACEX_BIZ_GROUP, "urlWList", bizListener);
        // Image initialization runs as the last step of registerConfig, which means it happens
        // before spacex init.
        ImageIniter.init();
    }
}
