/*
 * Boots the app separately in each Android process and keeps app-wide hooks. attachBaseContext
 * records the application, writes launcher and library settings, builds the launcher delegate and
 * hands it to AppInitialization. In the main process it attaches only once the privacy flag is
 * set. onCreate starts the local bundle activators, then branches on the process name. The main
 * process counts and forwards activity lifecycle events and initializes only once the privacy flag
 * is set. The mini-app process initializes and checks the clipboard on resume. Other processes get
 * either full initialization or push and log setup.
 */
package com.alibaba.mro;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.mro.developer.DeveloperSettingActivity;
import com.alibaba.mro.init.AppInitMonitor;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.autosize.InitAliAutoSize;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.flowgateway.FlowMonitor;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.image.phenix.PhenixUtil;
import com.alibaba.wireless.init.SwitchBootstrap;
import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.msg.init.MsgInit;
import com.alibaba.wireless.msg.push.NotifyClickActivityInitListener;
import com.alibaba.wireless.msg.push.NotifyClickInitManager;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.telescope.anr.AliSharedPreferencesWrapper;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.view.ViewCacheManager;
import com.alibaba.wireless.wangwang.WWActivator;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.workbench.bundle.WorkbenchActivator;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegate;
import com.alibaba.wireless.yasuo.launcher.bootstrap.Bootstrap;
import com.alibaba.wireless.yasuo.launcher.bootstrap.Options;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.tao.log.TLogController;
import com.taobao.taopai.TaopaiVideoBundle;

import java.util.HashSet;
import java.util.Set;

public class AliBridgeApplication extends AliBaseApplication {

    /**
     * Runs before attachBaseContext, so this is the earliest start time the app can record.
     */
    public AliBridgeApplication() {
        com.alibaba.mro.init.AppInitMonitor.mAppStartTime = System.currentTimeMillis();
    }

    /**
     * Null until onCreate fills it through createLocalBundle; startLocalBundle only reads it.
     */
    private Set<IlocalBundleActivator> mLocalBundleActivator;

    @Override
    public void onCreate() {
        super.onCreate();
        // initParams has an empty body here, so this call does nothing unless a subclass overrides
        // it.
        initParams();
        createLocalBundle();
        startLocalBundle();

        // Debug builds log without TLog; release builds route logs through TLog.
        Log.setUseTLog(!Global.isDebug());

        if (isUIProcess(this)) {

            ToastUtil.initToastCompat();

            // Assigned before the callbacks are registered, because every main-process callback
            // dereferences it.
            activityLifecycleManager = new ActivityLifecycleManager();
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activityLifecycleManager.onActivityCreated(activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Incremented on start and decremented on stop, so the count is the number of
                    // activities that are started but not yet stopped.
                    AppUtil.activityCount++;
                    activityLifecycleManager.onActivityStarted(activity);
                }

                @Override
                public void onActivityResumed(final Activity activity) {

                    // Until the privacy flag is stored, a resume does nothing, not even the
                    // lifecycle manager forward; the other callbacks forward regardless.
                    if(!getReadStatus()){
                        return;
                    }

                    // A count of 1 means no other activity of this app was started, so the user
                    // arrived from outside. A count of 2 means the previous activity has not
                    // stopped yet, as in in-app navigation. Higher counts leave the flag
                    // unchanged.
                    if (1 == AppUtil.activityCount) {
                        AppUtil.isFromOtherApp = true;
                    } else if (2 == AppUtil.activityCount) {
                        AppUtil.isFromOtherApp = false;
                    }

                    // Posting to the decor view defers token recognition to a later main-thread
                    // pass, after the resumed window is set up.
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            ShareHelper.recognizeZhiToken(activity);
                        }
                    });

                    activityLifecycleManager.onActivityResumed(activity);
                    ActivityInfoManager.getInstance().updateActivityInfo(activity);
                    addDebugFloatView(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    activityLifecycleManager.onActivityPaused(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppUtil.activityCount--;
                    activityLifecycleManager.onActivityStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    activityLifecycleManager.onActivitySaveInstanceState(activity, outState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityLifecycleManager.onActivityDestroyed(activity);
                }
            });

            // With the flag unset nothing is initialized here; init's one-shot guard lets a later
            // call still run it once.
            if(getReadStatus()){
                AppInitialization.init();
            }
        } else {
            if (isMiniAppProcess(this)) {
                // Unlike the main process, the mini-app process initializes without checking the
                // privacy flag.
                AppInitialization.init();
                registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Token recognition is attempted only when the clipboard holds non-empty
                        // text.
                        if (!TextUtils.isEmpty(ClipboardUtil.getClipboardText(activity))) {
                            ShareHelper.recognizeZhiTokenFromMiniApp(activity);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            } else {
                // The channel process gets full initialization only on the launcher path.
                // Otherwise this process gets only logging, multi-process ACCS setup and two ACCS
                // services registered by id and class name.
                if (isChannelAppProcess(this) && AppInitialization.useYasuo) {
                    AppInitialization.init();
                } else {
                    TLogController.getInstance().openLog(Global.isDebug());
                    AccsInit.initInMultiProcess(AliConfig.getENV_KEY());
                    AccsInit.registerService(AppUtil.getApplication(), "1688appStableDiagnose", "com.alibaba.wireless.divine.push.DiagnoseMessageService");
                    AccsInit.registerService(AppUtil.getApplication(), "orange", "com.taobao.orange.accssupport.OrangeAccsService");
                }
                Logger.setDebug(Global.isDebug());
            }
        }

        // Runs in every process, after each branch.
        new InitAliAutoSize().init(this, null);
    }

    /**
     * A HashSet does not keep insertion order, so the activators may start in any order. None may
     * depend on another having started first.
     */
    private void createLocalBundle() {
        mLocalBundleActivator = new HashSet<IlocalBundleActivator>();
        mLocalBundleActivator.add(new WWActivator());
        mLocalBundleActivator.add(new WorkbenchActivator());
        mLocalBundleActivator.add(new TaopaiVideoBundle());
    }


    private void startLocalBundle() {
        // The guard keeps startup from failing if onCreate reorders these calls and the set is
        // still null or empty.
        if (mLocalBundleActivator != null && mLocalBundleActivator.size() > 0) {
            for (IlocalBundleActivator activator : mLocalBundleActivator) {
                activator.localBundleInit();
            }
        }

    }

    /**
     * Runs on every main-process resume. In debug builds it skips the developer settings screen
     * itself and adds the floating environment badge. If the badge is already in the activity's
     * views, it only refreshes the text, so repeated resumes never add a second badge.
     */
    private void addDebugFloatView(final Activity activity) {
        if (Global.isDebug()) {
            if (activity.getClass() != DeveloperSettingActivity.class) {
                if (activity.findViewById(R.id.dev_setting_layout) != null) {
                    initDevInfo(activity.findViewById(R.id.dev_setting_layout));
                } else {
                    final View host = LayoutInflater.from(activity).inflate(R.layout.developer_layout, null);
                    initDevInfo(host);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Fixed pixel margins inside the content FrameLayout, so the badge sits 500px
                    // from the top and 20px from the left whatever the screen density.
                    params.topMargin = 500;
                    params.leftMargin = 20;
                    host.setLayoutParams(params);

                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    rootView.addView(host);

                    host.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, DeveloperSettingActivity.class);
                            // startActivity here belongs to the Application, not the activity, so
                            // starting it outside an activity task needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                    host.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press flips the gray switch and redraws the labels in place;
                            // returning true keeps the click listener from also firing.
                            Global.setGray(!Global.isGray());

                            initDevInfo(host);
                            return true;
                        }
                    });

                }
            }
        }
    }

    private void initDevInfo(View host) {
        TextView env = (TextView) host.findViewById(R.id.env);
        TextView gray = (TextView) host.findViewById(R.id.gray);

        // The environment label shows the pre-release text when the env key equals ENV_KEY_PRE and
        // the online text otherwise. The gray label reflects AliSettings.TAO_SDK_DEBUG.
        env.setText(AliConfig.getENV_KEY() == AliConfig.ENV_KEY_PRE ? "预发" : "线上");
        gray.setText(AliSettings.TAO_SDK_DEBUG ? "灰度:开" : "灰度:关");
    }

    /**
     * Writes process names, config-center group keys and push or IM keys into library static
     * fields and LauncherParam. attachBaseContext calls it before building the Bootstrap delegate,
     * so the launcher sees these values when it starts.
     */
    private void setBootStrapParams() {
        // These names must match the literals in isUIProcess and isChannelAppProcess, or the
        // process checks and launcher disagree.
        LauncherRuntime.PROCESS_MAIN = "com.alibaba.mro";
        LauncherRuntime.PROCESS_CHANNEL = "com.alibaba.mro:channel";

        AliWXSDKEngine.customUAAppName = "mro";
        AliOnLineSettings.ONLINE_SETTINGS = "mro.configcenter.settings";
        MsgInit.CHANEL_DEFINE_BIZ_GROUP = "com.alibaba.mro.common.configcenter.channelDefine";
        ShopSpaceXConfig.URL_SPACEX_UUID_BIZ_GROUP = "com.mro.mobile.dyshop";
        BehaviorManager.EC_BIZ_GROUP = "com.alibaba.mro.edgeCompute";
        BehaviorManager.getInstance().setCurrentSceneName("Page_MROHomeViewController");

        ShareConfig.DDSHAREAPPId = "YOUR_DINGTALK_SHARE_APP_ID";
        ShareConfig.SHARE_CHANNEL_FILE_NAME = "mro_dynamic_share.json";

        LauncherParam.putParam("ua", "mro");
        LauncherParam.putParam("update_app_name", "alibaba_mro");

        LauncherParam.putParam("spacex_app_name", "mro");//spacex name
        LauncherParam.putParam("spacex_app_config", "mro_sync_config");

        LauncherParam.putParam("spacex_ut_biz_group", "com.alibaba.mro.common.configcenter.SpmInfo");
        LauncherParam.putParam("spacex_nav_biz_group", "com.alibaba.mro.common.configcenter.urlRules");
        LauncherParam.putParam("spacex_quality_biz_group", "com.alibaba.mro.quality");

        LauncherParam.putParam("dai_app_name", "mro");

        LauncherParam.putParam("paas_key", "YOUR_PAAS_KEY");

        LauncherParam.putParam("mi_id", "YOUR_MI_PUSH_APP_ID");
        LauncherParam.putParam("mi_key", "YOUR_MI_PUSH_APP_KEY");

        LauncherParam.putParam("oppo_appkey", "YOUR_OPPO_APP_KEY");
        LauncherParam.putParam("oppo_appsecret", "YOUR_OPPO_APP_SECRET");

        LauncherParam.putParam("im_app_id",0);
        LauncherParam.putParam("im_app_key","YOUR_IM_APP_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first; getPackageName, process lookup and
        // SharedPreferences below all depend on it.
        AliBridgeApplication.super.attachBaseContext(base);
        // AppInitialization.useYasuo is computed from AppUtil.getApplication() when that class is
        // first touched below. The application and the forced switch must therefore be set before
        // then.
        AppUtil.setApplication(this);
        SwitchBootstrap.getInstance().forceYasuo(this);
        FlowMonitor.getInstance().onAppLaunch();

        Options options = new Options();
        options.packageName = getPackageName();
        options.processName = Tools.currentProcessName(base);
        options.startTime = System.currentTimeMillis();
        LauncherRuntime.sDebuggable = Global.isDebug();

        setBootStrapParams();

        final AppDelegate appDelegate = new Bootstrap.Builder(
                AliBridgeApplication.this, options, new LauncherProvider(),
                new DefaultGenerator())
                .build();
        // Must precede attach, init and schemaWaked, which call the delegate without a null check
        // when the launcher path is on.
        AppInitialization.setAppDelegate(appDelegate);
        if (isUIProcess(base)) {
            // Attaching is skipped until the privacy flag is set, matching the gate in onCreate.
            if(getReadStatus()) {
                AppInitialization.attach();
            }
            // A notification click then wakes the launcher through the delegate's push-wake
            // callback, only on the launcher path.
            if (AppInitialization.useYasuo) {
                NotifyClickInitManager.getInstance().setNotifyClickActivityInitListener(new NotifyClickActivityInitListener() {
                    @Override
                    public void init() {
                        appDelegate.onSchemaPushWaked();
                    }
                });
            }
        }
    }

    /**
     * 判断是否是主进程
     */
    public static boolean isUIProcess(Context context) {
        // Exact match on the main process name; a null or empty name counts as not main.
        String currentProcessName = Tools.currentProcessName(context);
        if (TextUtils.isEmpty(currentProcessName)) {
            return false;
        }
        if ("com.alibaba.mro".equals(currentProcessName)) {
            return true;
        }
        return false;
    }


    /**
     * 判断是否是小程序进程
     */
    public static boolean isMiniAppProcess(Context context) {
        String currentProcessName = Tools.currentProcessName(context);
        if (TextUtils.isEmpty(currentProcessName)) {
            return false;
        }
        // Prefix match, so any process whose name starts with com.alibaba.mro:wml counts as a
        // mini-app process.
        if (currentProcessName.startsWith("com.alibaba.mro:wml")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是push进程
     */
    public static boolean isChannelAppProcess(Context context) {
        String currentProcessName = Tools.currentProcessName(context);
        if (TextUtils.isEmpty(currentProcessName)) {
            return false;
        }
        // Exact match on the channel process name set in setBootStrapParams.
        if ("com.alibaba.mro:channel".equals(currentProcessName)) {
            return true;
        }
        return false;

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (isUIProcess(this)) {
            // Only TRIM_MEMORY_MODERATE (60) and TRIM_MEMORY_COMPLETE (80) pass. Lower levels such
            // as TRIM_MEMORY_BACKGROUND (40) or TRIM_MEMORY_UI_HIDDEN (20) leave the caches alone.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                clear();
            }
        }
    }

    private void clear() {
        // One try covers every step, so an exception skips the remaining clears and is only
        // printed.
        try {
            // The Fresco cache is touched only once the image pipeline has been built.
            if (PhenixUtil.hasBuilt()) {
                AlibabaFresco.getCacheManager().clearMemoryCache();
            }
            CombineDependUtil.destroy();
            DiagnoseStore.instance().clear();

            // The view cache is closed only on API 17 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewCacheManager.getInstance().closeMemCache();
            }

            // The common_mem plugin is cleared only when it is registered and enabled.
            AMPlugin amPlugin = PluginMgr.getInstance().getPlugin("common_mem");
            if (amPlugin != null && amPlugin.isEnable()) {
                amPlugin.clear();
            }

            RocDinamicxManager.getInstance().getDinamicXEngine().onLowMemory();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Every preferences lookup, including the privacy flag read, returns a new wrapper around
        // the platform instance with the same name.
        SharedPreferences sharedPreferences = super.getSharedPreferences(name, mode);
        AliSharedPreferencesWrapper aliSharedPreferencesWrapper = new AliSharedPreferencesWrapper(name, sharedPreferences);
        return aliSharedPreferencesWrapper;
    }

    /**
     * Stays null outside the main process and before onCreate runs.
     */
    public ActivityLifecycleManager activityLifecycleManager;

    public void initParams() {
    }

    /**
     * Read again on each call, so storing the flag takes effect on the next resume; a missing key
     * reads as false.
     */
    private boolean getReadStatus(){
        SharedPreferences preferences = getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        return preferences.getBoolean("read_status", false);
    }

}
