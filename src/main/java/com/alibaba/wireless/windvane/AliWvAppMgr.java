/*
 * Process-wide holder that configures the WindVane web container and keeps state shared with other
 * classes. init sets the UC core package addresses, logging and the system-or-UC web view choice.
 * It also sets the environment, the app parameters, the URL host and the base plugins, then starts
 * the UC core. initExtend registers the debug, monitor and package-app parts and the remaining
 * bridge plugins, and sends app details to UC once the core is ready. The singleton also carries
 * the environment mode, a main-thread Handler, a clear-cache flag raised by a diagnose recover
 * action, and the current AliWvContext.
 */
package com.alibaba.wireless.windvane;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.UCHASettings;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.PhoneInfo;
import android.taobao.windvane.webview.CoreEventCallback;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.forwing.jsapi.AliFileUploadHandler;
import com.alibaba.wireless.windvane.forwing.jsapi.AliPageHandler;
import com.alibaba.wireless.windvane.jsapi.AliPayHandler;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.jsapi.AliDeviceEvaluationHandler;
import com.alibaba.wireless.windvane.jsapi.AliMtopWVPlugin;
import com.alibaba.wireless.windvane.jsapi.AliPerformanceHandler;
import com.alibaba.wireless.windvane.jsapi.AliPullToRefreshHandler;
import com.alibaba.wireless.windvane.jsapi.AliWvCameraHandler;
import com.alibaba.wireless.windvane.pha.preRender.bridge.WVReporter;
import com.alibaba.wireless.windvane.sp.WVSp;
import com.alibaba.wireless.windvane.web.JsHandlerInterface;
import com.ta.utdid2.device.UTDevice;
import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.extension.UCCore;

import java.util.HashMap;

/**
 * WV配置的类
 */
public class AliWvAppMgr {

    // 秘钥
    public static String[] TB_UC_SDK_APP_KEY_SEC = {"YOUR_UC_SDK_APP_KEY_SEC"};
    // WV环境的标志 ，0为线上，1为预发，2为日常。
    private int envMode = 0;
    // WV模块，用于容灾
    private DModule mWvModule;
    /**
     * Main-thread handler, filled only through setHandler and null until then.
     */
    private Handler mHandler;
    /**
     * Raised by the clear_cache recover action in registerDiagnose and otherwise changed only
     * through setNeedClearCache.
     */
    private boolean mNeedClearCache;
    // WV的配置
    private static volatile AliWvAppMgr instance = null;
    //TAG
    private static final String TAG = "windvane";
    // 作战和WebView之间的关系
    private AliWvContext mAliWvContext;
    // TODO 无用的参数 ￣□￣｜｜
    private JsHandlerInterface jsHandlerInterface;

    private AliWvAppMgr() {
    }

    /**
     * Because instance is volatile, a thread that sees it non-null outside the lock also sees a
     * fully built object.
     */
    public static AliWvAppMgr getInstance() {
        // The null check is repeated inside the lock, so only one instance is ever created.
        if (null == instance) {
            synchronized (AliWvAppMgr.class) {
                if (null == instance) {
                    instance = new AliWvAppMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 给外部提供容灾对象
     *
     * @return
     */
    public synchronized DModule getDiagnoseModule() {
        // Creates the WV module on first use and caches it; the method is synchronized, so
        // concurrent first callers still get one module.
        if (mWvModule != null) {
            return mWvModule;
        }
        DiagnoseService diagnoseService = ServiceManager
                .get(DiagnoseService.class);
        mWvModule = diagnoseService.createModule("WV");
        return mWvModule;
    }

    /**
     * 获取SD路径
     *
     * @return
     */
    public String getSDPath() {
        String sdPath = null;
        // Returns null unless the state is exactly MEDIA_MOUNTED, so a read-only mount also gives
        // null.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            sdPath = Environment.getExternalStorageDirectory().toString();

        }
        return sdPath;
    }

    /**
     * 初始化
     *
     * @param config
     */
    public void init(HashMap<String, Object> config) {
         //初始化UC
        UCSoSettings.getInstance()
                .setUCCoreRelease64("https://files.cdn.example/tpsservice/62b072beb09e4453d4c36470f73ed85b.zip")
                .setUCCoreRelease32("https://files.cdn.example/tpsservice/da8a6ca62f72377e5a4b95b2163b1122.zip")
                .setUCCoreDebug64("https://files.cdn.example/tpsservice/98a68608da5a3aee6267c7905332598e.zip")
                .setUCCoreDebug32("https://files.cdn.example/tpsservice/db0d8446dc9f96081e52cc384a1a7c5c.zip");

        // 打开日志
        if (Global.isDebug()) {
            WindVaneSDK.openLog(true);
        }
        //模式选择
        if (WVSp.getInstance().isUseSystem()) {
            // The stored preference chooses between the system WebView and the UC core, and it is
            // written before WindVaneSDK.init below.
            WVCommonConfig.commonConfig.useSystemWebView = true;
        } else {
            WVCommonConfig.commonConfig.useSystemWebView = false;
        }
        // A missing env_mode leaves envMode as it was (0 unless setEnvMode ran); a value that is
        // not an Integer fails the cast.
        if ((Integer) config.get("env_mode") != null) {
            this.envMode = (Integer) config.get("env_mode");
        }

        Log.i(TAG, "AliWvAppMgr appkey: " + envMode);

        // Any value other than 0, 1 or 2 skips setEnvMode and leaves the SDK environment
        // untouched.
        switch (envMode) {
            case 0:
                WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
                break;
            case 1:
                WindVaneSDK.setEnvMode(EnvEnum.PRE);
                break;
            case 2:
                WindVaneSDK.setEnvMode(EnvEnum.DAILY);
                break;
            default:
                break;
        }

        WVAppParams wvParams = new WVAppParams();
        wvParams.imei = PhoneInfo.getImei(AppUtil.getApplication());
        wvParams.imsi = PhoneInfo.getImsi(AppUtil.getApplication());
        wvParams.appKey = AppUtil.getAppKey();
        wvParams.ttid = AppUtil.getTTID();
        // An empty or missing ua entry falls back to a fixed default tag.
        wvParams.appTag = TextUtils.isEmpty((String) config.get("ua")) ? "1688" : (String) config.get("ua");
        wvParams.appVersion = AppUtil.getVersionName();
        wvParams.ucsdkappkeySec = TB_UC_SDK_APP_KEY_SEC;
        wvParams.open4GDownload = true;

        UCHASettings ucHASettings = new UCHASettings();
        ucHASettings.appid = "YOUR_UCHA_APP_ID";
        ucHASettings.appSecret = "YOUR_UCHA_APP_SECRET";
        wvParams.ucHASettings = ucHASettings;

        // The SDK receives wvParams only after every field above, including the UCHA settings, has
        // been filled.
        WindVaneSDK.init(AppUtil.getApplication(), wvParams);

        //为url_config注册一个单例的实体类
        UrlConfig urlConfig = UrlConfig.getInstance();
        // The UrlConfig singleton's host comes from wingweb_host, or a fixed default host when
        // that entry is empty or missing.
        urlConfig.WING_WEB_ONLINE_HOST = TextUtils.isEmpty((String) config.get("wingweb_host")) ? "h5.m.mall.example/"
                : (String) config.get("wingweb_host");

        // 资源加载有关
        WVAPI.setup();

        // 注册Mtop插件、统计相关
        WVPluginManager.registerPlugin("MtopWVPlugin", AliMtopWVPlugin.class);
        // Statistics registration follows the Mtop bridge plugin registered just above.
        MtopStatPlugin.register();

        // UCWebView初始化
        WVUCWebView.initUCCore(AppUtil.getApplication());
    }

    // 注册自定义插件、更新有关
    public void initExtend() {
        // 调试面板
        WVDebug.init();
        //JsError监控
        WVMonitor.init();
        //初始化JsApi for UC
        TBJsApiManager.initJsApi();
        //离线包、mtop有关
        initPackageApp();
        //初始化文件共享逻辑
        WVFileUtils.setAuthority(AppUtil.getPackageName() + ".fileProvider");
        //注册支付宝插件（支付、快捷授权）
        WVPluginManager.registerPlugin("AliPay1688", AliPayHandler.class);
        WVPluginManager.registerPlugin("AliPullToRefresh", AliPullToRefreshHandler.class);
        WVPluginManager.registerPlugin("AliFileUpload", AliFileUploadHandler.class);
        // AliPage is registered as a ready-made instance, while the other plugins here are
        // registered by class.
        WVPluginManager.registerPlugin("AliPage", new AliPageHandler());
        //监控JsBridge调用链
        WVPluginManager.registerPlugin("WVReporter", WVReporter.class);
        //Performance
        WVPluginManager.registerPlugin("AliWebPerformance", AliPerformanceHandler.class);
        WVPluginManager.registerPlugin("AliDeviceEvaluation", AliDeviceEvaluationHandler.class);
        //相机插件
        WVPluginManager.registerPlugin("WVCamera", AliWvCameraHandler.class);


        // 发送useragent信息给UC
        WVCoreSettings.getInstance().setCoreEventCallback(new CoreEventCallback() {
            // Runs when the UC core reports it is prepared, which can be long after initExtend
            // returns.
            @Override
            public void onUCCorePrepared() {
                super.onUCCorePrepared();
                // After a 200 ms delay on the Handler_ obtained with false, the app version and
                // device id are sent to UC as options under core event code 15.
                Handler_.getInstance(false).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> options = new HashMap<String, Object>();
                        options.put("bver", GlobalConfig.getInstance().getAppVersion());
                        options.put("uid", UTDevice.getUtdid(AppUtil.getApplication()));
                        UCCore.notifyCoreEvent(15, options);
                    }
                }, 200);
            }
        });
    }

    /**
     * 是否清除缓存
     *
     * @return false
     */
    public boolean isNeedClearCache() {
        // False until the recover action or setNeedClearCache sets it.
        return mNeedClearCache;
    }

    /**
     * 设置清除缓存
     *
     * @param needClearCache false
     */
    public void setNeedClearCache(boolean needClearCache) {
        this.mNeedClearCache = needClearCache;
    }

    /**
     * 对应容灾的action
     */
    private void registerDiagnose() {
        // Registers a windvane/clear_cache recover action; recovering only raises the flag, and
        // the actual clearing is left to code that reads isNeedClearCache.
        DiagnoseService diagnoseService = ServiceManager
                .get(DiagnoseService.class);
        RecoverAction recoverAction = new RecoverAction() {

            @Override
            public String getModuleName() {
                return "windvane";
            }

            @Override
            public String getActionName() {
                return "clear_cache";
            }

            @Override
            public boolean doRecover(String actId) {
                // The flag was just set, so the recover reports true.
                setNeedClearCache(true);
                return mNeedClearCache;
            }
        };
        diagnoseService.registerRecoverAction(recoverAction);
    }

    /**
     * 注册统计拦截器
     *
     * @param listener
     */
    private void registerUrlInterceptListener(WVEventListener listener) {
        // A null listener is ignored; otherwise the listener receives WV_FORWARD_EVENT events.
        if (listener != null) {
            WVEventService.getInstance().addEventListener(listener,
                    WVEventService.WV_FORWARD_EVENT);
        }
    }

    /**
     * 注册插件接口,用于手动的删除或添加插件，默认使用JsBridge里面的方法
     *
     * @param name   插件名称
     * @param pClass 插件对应的实现类
     */
    public void registerPlugin(String name, Class pClass) {
        // Passes straight to WVPluginManager, so the same name with a new class goes through the
        // manager's own registration rules.
        WVPluginManager.registerPlugin(name, pClass);
    }

    /**
     * 获取环境参数
     *
     * @return
     */
    public AliWvContext getAliWvContext() {
        return mAliWvContext;
    }

    /**
     * 清楚作战上下文
     *
     * @param cont
     */
    public void clearAliWvContext(AliWvContext cont) {
        // Clears only when the caller passes the very instance currently held, so an older context
        // being torn down cannot remove one that has already replaced it.
        if (cont == mAliWvContext) {
            mAliWvContext = null;
        }
    }

    /**
     * 设置作战上下文
     *
     * @param context
     */
    public void setAliWvContext(AliWvContext context) {
        // Replaces any previous context without checking it.
        mAliWvContext = context;
    }

    /**
     * 注册离线包下载管理插件
     */
    private void initPackageApp() {
        // The package-app config is registered with the service before the manager starts, and a
        // custom-type config update is requested last.
        Application application = AppUtil.getApplication();
        //离线包(主要实现的是mtop在离线包中调用相关，需要用到WVPackageAppConfig带的wvtp标签)
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(application, true);
        //从asset更新离线包配置
        WVConfigManager.getInstance().updateConfig(WVConfigManager
                .WVConfigUpdateFromType.WVConfigUpdateFromTypeCustom);
    }

    /**
     * 设置Wv环境参数
     *
     * @param env
     */
    public void setEnvMode(int env) {
        // Only stores the value; the SDK environment is applied from envMode only inside init, so
        // a call after init changes getEnvMode but not WindVaneSDK.
        this.envMode = env;
    }


    /**
     * 得到WV环境参数
     *
     * @return
     */
    public int getEnvMode() {
        return this.envMode;
    }

    /**
     * 设置主线程
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 得到主线程
     *
     * @return
     */
    public Handler getHandler() {
        return this.mHandler;
    }
}
