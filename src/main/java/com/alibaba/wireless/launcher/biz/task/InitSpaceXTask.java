/*
 * Initialises the SpaceX configuration service at launch and registers its listeners. run first
 * reads the image-strategy group name from launcher params. registerConfig then wires listeners
 * for online settings, navigation URL rules and diagnose commands, and through initImageStrategy
 * for the image quality strategy. On the first launch recorded in preferences, run also seeds
 * configuration from GlobalConfig and submits a transaction that sets it again from a bundled
 * asset. Only then does it call init on the service.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.launcher.biz.AssetsUtil;
import com.alibaba.wireless.launcher.biz.DiagnoseCommandListener;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.InitTaskWrapper;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.orange.util.OLog;

import java.util.HashMap;

public class InitSpaceXTask extends TaggedTask {
    public InitSpaceXTask(String name) {
        super(name);
    }

    /**
     * Default group name. run overwrites it from launcher params before initImageStrategy reads
     * it, so that assignment must stay ahead of registerConfig.
     */
    private String imageStrategySpacex = "com.alibaba.mobile.common.configcenter.QualityStrategy";

    @Override
    public void run(final Application application, HashMap<String, Object> params) {
        imageStrategySpacex = LauncherParam.getParam("spacex_image_strategy_biz_group", "com.alibaba.mobile.common.configcenter.QualityStrategy");
        registerConfig();
        // isFirstInstall writes its marker while checking, so a second call after the first would
        // return false.
        if (isFirstInstall()) {
            // Configuration is set synchronously here. It is set again inside the submitted
            // transaction, with the contents of spacex/spacexConfig.json in place of the
            // GlobalConfig SpaceX config.
            SpacexServiceSupport.instance().setConfig(GlobalConfig.getOrangeConfig(), GlobalConfig.getSpacexConfig());
            TransactionManager.getInstance().submitTransaction(new InitTaskWrapper(new Runnable() {
                public void run() {
                    String config = AssetsUtil.readFromAssets(application, "spacex/spacexConfig.json");
                    SpacexServiceSupport.instance().setConfig(GlobalConfig.getOrangeConfig(), config);
                }
            }));
        }
        // init runs on every launch, after all listeners are registered and after any first-launch
        // configuration is set.
        SpacexServiceSupport.instance().init();
    }

    private static final String FIRST_IN = "spacex_first_in";
    /**
     * Returns true when no marker string is stored under spacex_first_in, and stores the current
     * app version there so later runs find it set.
     */
    private boolean isFirstInstall() {
        BasePreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());
        String firstIn = preferences.getString(FIRST_IN);
        boolean isFirst = TextUtils.isEmpty(firstIn);
        if (isFirst) {
            preferences.setString(FIRST_IN, AliBaseApplication.getInstance().getVersion());
        }
        return isFirst;
    }

    private void registerConfig() {
        OLog.setUseTlog(Global.isDebug());
        final SpacexService spacexService = SpacexServiceSupport.instance();
        // A non-null payload is saved as a JSON string, while UrlConfig is re-initialised on every
        // change, including one with a null payload.
        spacexService.registBizGroupListener(AliOnLineSettings.ONLINE_SETTINGS, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                String jsonStr = null;
                if (data != null) {
                    jsonStr = data.toJSONString();
                }
                if (jsonStr != null) {
                    AliOnLineSettings.instance().saveOnlineEnv(jsonStr);
                }
                UrlConfig.getInstance().init();
            }
        });
        // The url rules group is the app's launcher parameter, as InitNavTask reads it.
        final String urlRules = LauncherParam.getParam("spacex_nav_biz_group", "com.alibaba.mobile.common.configcenter.urlRules");
        // One listener serves all three URL rule keys. On any change it ignores the payload,
        // rebuilds an object holding the current value of every key in the group, and passes the
        // whole JSON to Nav. For example, a change to domConf still resends uriConf and urlWList.
        SpacexBizGroupListener urlRulesListener = new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                JSONObject json = SpacexServiceSupport.instance().getDataByBiz(urlRules);
                JSONObject object = new JSONObject();
                for (String key : json.keySet()) {
                    object.put(key, spacexService.getData(urlRules,key));
                }
                Log.d("spacex.initHelper", "spacex biz nav data change -> " + object.toJSONString());
                Nav.from(null).onConfigChanged(object.toJSONString());
            }
        };
        spacexService.registBizGroupListener(urlRules, "uriConf", urlRulesListener);
        spacexService.registBizGroupListener(urlRules, "domConf", urlRulesListener);
        spacexService.registBizGroupListener(urlRules, "urlWList", urlRulesListener);

        spacexService.registBizGroupListener("hygeaAndroidGroup", "BatchCmd", new DiagnoseCommandListener());

        initImageStrategy();
    }

    private void initImageStrategy() {
        SpacexServiceSupport.instance().registBizGroupListener(imageStrategySpacex, null,
                new SpacexBizGroupListener(){
                    @Override
                    public void onDataChange(JSON data) {
                        // Null payloads are skipped. The raw JSON is stored before parsing, so it
                        // is saved even when parsing fails.
                        if(data != null){
                            try{
                                String toJson = data.toJSONString();
                                ImageDBMgr.saveStrategyData(toJson);
                                ImageConfig config = JSON.parseObject(toJson, ImageConfig.class);
                                ImageService imageService = ServiceManager.get(ImageService.class);
                                // A config that is null or has no host2Host raises a failure alarm
                                // but is still passed to the image service below. Any exception in
                                // this block is caught and logged under Spacex.QualityStrategy.
                                if(config == null || config.getHost2Host() == null) {
                                    AppMonitor.Alarm.commitFail("ImageIniter", "getConfigChange", "ImageConfig data is error", toJson);
                                }
                                imageService.setStragegyConfig(config);
                            }catch (Throwable t){
                                t.printStackTrace(System.err.append("Spacex.QualityStrategy"));
                                Log.e("Spacex.QualityStrategy", t.toString());
                            }
                        }
                    }
                });
    }
}
