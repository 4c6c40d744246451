/*
 * An init task that copies remote APM sampling settings into the app's default SharedPreferences
 * at startup, plus static helpers that set up TLog logging. execute raises AppMonitor sampling in
 * debug builds, then runs initConfig. initConfig reads one spacex JSON object, compares each
 * derived value with the stored one and commits only when something changed. buildAliHaConfig
 * gathers app identity from AppUtil and LoginStorage. setupTlog uses that config to start the TLog
 * singleton, and setupTlogAccs attaches a message sender, remote switch and monitor to the same
 * singleton.
 */
package com.alibaba.mro.init.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ha.AliHaConfig;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.tlog.message.TLogTaobaoMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogRemoteMonitor;
import com.taobao.tlog.remote.TLogSwitchService;

import java.util.UUID;

public class HaInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "taobao_ha";
    }

    /**
     * Fallback for the stored telescope sample when nothing has been saved yet; it stays a
     * fraction, unlike the remote value, which is an integer scaled in initConfig.
     */
    private static final float DEFAULT_SAMPLE      = 0.0001f;//0.01%采样率
    /**
     * Fallback for every per-area sample key below, so an unsaved key reads as a full rate of 1.
     */
    private static final float APM_DEFAULT_SAMPLE  = 1f;//100%采样率
    private static final String TELESCOPE_SAMPLE   = "sample";
    private static final String TELESCOPE_SWITCHER = "switcher";
    private static final String GLOBAL_SAMPLE      = "global_sample";
    private static final String NETWORK_SAMPLE     = "network_sample";
    private static final String PAGE_LOAD_SAMPLE   = "page_load_sample";
    private static final String IMAGE_PROCESSOR_SAMPLE   = "image_processor_sample";
    private static final String NETWORK_PROCESSOR_SAMPLE   = "network_processor_sample";
    private static final String WEEX_PROCESSOR_SAMPLE   = "weex_processor_sample";
    private static final String LAUNCHER_PROCESSOR_SAMPLE   = "launcher_sample";
    private static final String OOM_SWITCHER       = "oom_switcher";
    /**
     * Fallback for both stored switches, so a fresh install compares the remote booleans against
     * true.
     */
    private static final boolean   OPEN            = true;//默认开启

    @Override
    public void execute(String task) {
        // The sampling call runs only in debug builds; release builds keep AppMonitor's own
        // setting.
        if(Global.isDebug()){
            AppMonitor.setSampling(10000);
        }
        setupBizError();
        initConfig();
    }

    /**
     * Any failure is caught and printed, for example a missing config object or a missing boolean
     * key that fails to unbox. When that happens nothing is committed and the previously stored
     * preferences stay as they were.
     */
    public void initConfig() {
        SpacexService spacex = SpacexServiceSupport.instance();
        try {
            JSONObject configObject = (JSONObject)spacex.getData("com.alibaba.mro.quality", "apm_config");
            // The remote value is an integer in units of 0.0001, so 100 gives 0.01. With fastjson
            // an absent key reads as 0 here.
            float sample = (float)(configObject.getIntValue("telescope_sample") * 0.0001);
            boolean switcher = configObject.getBoolean("telescope_switcher");
            boolean oomSwitcher = configObject.getBoolean(OOM_SWITCHER);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
            SharedPreferences.Editor editor = preferences.edit();
            boolean mSwitcher = preferences.getBoolean(TELESCOPE_SWITCHER, OPEN);
            boolean mOomSwitcher = preferences.getBoolean(OOM_SWITCHER, OPEN);
            float mSample = preferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
            boolean commit = false;
            // The two switches and the telescope sample are written together whenever any one of
            // them differs. Float equality works because both sides come from the same
            // int-times-constant conversion that was stored earlier.
            if (mSwitcher != switcher || mOomSwitcher != oomSwitcher || mSample != sample) {
                editor.putBoolean(TELESCOPE_SWITCHER, switcher);
                editor.putBoolean(OOM_SWITCHER, oomSwitcher);
                editor.putFloat(TELESCOPE_SAMPLE, sample);
                commit = true;
            }

            float oldGlobalSample = preferences.getFloat(GLOBAL_SAMPLE, APM_DEFAULT_SAMPLE);
            // The per-area rates are integers in percent, so 50 becomes 0.5 and 100 matches the
            // default of 1 and causes no write.
            float newGlobalSample = (float)(configObject.getIntValue(GLOBAL_SAMPLE) * 0.01);
            if(oldGlobalSample != newGlobalSample){
                editor.putFloat(GLOBAL_SAMPLE, newGlobalSample);
                commit = true;
            }

            float oldNetworkSample = preferences.getFloat(NETWORK_SAMPLE, APM_DEFAULT_SAMPLE);
            float newNetworkSample = (float)(configObject.getIntValue(NETWORK_SAMPLE) * 0.01);
            if(oldNetworkSample != newNetworkSample){
                editor.putFloat(NETWORK_SAMPLE, newNetworkSample);
                commit = true;
            }

            float oldPageLoadSample = preferences.getFloat(PAGE_LOAD_SAMPLE, APM_DEFAULT_SAMPLE);
            float newPageLoadSample = (float)(configObject.getIntValue(PAGE_LOAD_SAMPLE) * 0.01);
            if(oldPageLoadSample != newPageLoadSample){
                editor.putFloat(PAGE_LOAD_SAMPLE, newPageLoadSample);
                commit = true;
            }

            float oldImageProcessorSample = preferences.getFloat(IMAGE_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newImageProcessorSample = (float)(configObject.getIntValue(IMAGE_PROCESSOR_SAMPLE) * 0.01);
            if(oldImageProcessorSample != newImageProcessorSample){
                editor.putFloat(IMAGE_PROCESSOR_SAMPLE, newImageProcessorSample);
                commit = true;
            }

            float oldNetworkProcessorSample = preferences.getFloat(NETWORK_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newNetworkProcessorSample = (float)(configObject.getIntValue(NETWORK_PROCESSOR_SAMPLE) * 0.01);
            if(oldNetworkProcessorSample != newNetworkProcessorSample){
                editor.putFloat(NETWORK_PROCESSOR_SAMPLE, newNetworkProcessorSample);
                commit = true;
            }

            float oldWeexProcessorSample = preferences.getFloat(WEEX_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newWeexProcessorSample = (float)(configObject.getIntValue(WEEX_PROCESSOR_SAMPLE) * 0.01);
            if(oldWeexProcessorSample != newWeexProcessorSample){
                editor.putFloat(WEEX_PROCESSOR_SAMPLE, newWeexProcessorSample);
                commit = true;
            }

            float oldLauncherSample = preferences.getFloat(LAUNCHER_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newLauncherSample = (float)(configObject.getIntValue(LAUNCHER_PROCESSOR_SAMPLE) * 0.01);
            if(oldLauncherSample != newLauncherSample){
                editor.putFloat(LAUNCHER_PROCESSOR_SAMPLE, newLauncherSample);
                commit = true;
            }

            // A single synchronous commit covers every key changed above, so an unchanged config
            // causes no disk write.
            if (commit) {
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh config on each call from current app and login state, so the nick reflects
     * whoever is signed in at that moment.
     */
    public static AliHaConfig buildAliHaConfig(){
        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = false;
        config.appKey = AppUtil.getAppKey();
        config.userNick = LoginStorage.getInstance().getNick();
        config.channel = AppUtil.getTTID();
        config.appVersion = AppUtil.getVersionName();
        config.application = AppUtil.getApplication();
        config.context = AppUtil.getApplication();
        return config;
    }

    public static void setupWatch() {
    }

    public static void setupBizError(){
    }

    /**
     * The level, service id, bucket name, public key and security key are all set on the singleton
     * before builder().init(). The uploader is attached only after init has run.
     */
    public static void setupTlog(){
        TLogInitializer.getInstance().updateLogLevel("VERBOSE");
        LogLevel logLevel = LogLevel.V;
        // A new random key is made on each call. The literal fallback is used only if getRandomNum
        // returns null.
        String securityKey = getRandomNum();
        String aes128Key = securityKey == null ? "YOUR_TLOG_SECURITY_KEY":securityKey;

        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk84IpfP+/e8yKDS6VctQK53B1x1D3LzO8N3riOgZZY1Ong5OTZuWYokWwUfahuoSABRF87uoE7GYbbfF0VSzKbmcQ25/zq4dGz3+1HPbheYN/ww+3maO+FcLxutYmKqUfb1Kb5hhLgyKWB7FGRD97+Kc77A30GgzF+tVIOvcZowIDAQAB");


        AliHaConfig cfg = buildAliHaConfig();
        Application application = cfg.application;
        Context context = cfg.context;
        String logPath = "logs";
        String appName = "1688log";
        String appKey = cfg.appKey;
        String appVersion = cfg.appVersion;
        String userNick = cfg.userNick;
        // The device id is read from the same context that the config supplies.
        String utdid = DeviceUtils.getUtdid(context);
        TLogInitializer.getInstance().builder(context, logLevel, logPath, appName, appKey, appVersion)
                .setApplication(application)
                .setSecurityKey(aes128Key)
                .setUserNick(userNick)
                .setUtdid(utdid)
                .setDebugMode(Global.isDebug())
                .init();
        TLogUploader logUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(logUploader);
    }

    /**
     * This works on the same TLogInitializer singleton as setupTlog, adding the message channel,
     * the remote switch service and the remote monitor.
     */
    public static void setupTlogAccs(){
        //TLog消息通道注册
        TLogTaobaoMessage tlogTaobaoMessage = new TLogTaobaoMessage();//Accs TLog 消息发送
        TLogInitializer.getInstance().setMessageSender(tlogTaobaoMessage);

        Application application = AppUtil.getApplication();
        //远程开关初始化
        TLogSwitchService.init(application);
        //远程监控初始化
        TLogRemoteMonitor monitor = new TLogRemoteMonitor();
        monitor.init(application);
        TLogInitializer.getInstance().settLogMonitor(monitor);
    }

    /**
     * A random UUID with its four dashes removed, leaving 32 hex characters. It returns null only
     * if generation throws, and that failure is logged as a warning.
     */
    public static String getRandomNum(){
        String randomNum = null;
        try {
            UUID uuid = UUID.randomUUID();
            randomNum = uuid.toString().replace("-", "");
        }catch (Exception e){
            Log.w("ha_init", "get random num failure", e);
        }
        return randomNum;
    }
}
