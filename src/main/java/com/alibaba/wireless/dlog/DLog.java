/*
 * Routes log calls either to LogKit, when the quality-system AB switch is on and the current
 * module is allow-listed, or to three sinks: SLS, UT and the local T log. Trace ids live in a
 * transmittable thread-local per thread; every generated id is also recorded in a history queue
 * and in a queue that s() fills and t() drains. Structured logs made before setDLogConfig runs are
 * cached as SubLogModel entries and replayed once it runs. setSLSConfig passes sInitConfig on,
 * which is null until init has run.
 */
package com.alibaba.wireless.dlog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.ttl.TransmittableThreadLocal;
import com.alibaba.wireless.cbukmmcommon.log.LogKit;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.ab.KmmQualitySystemABConfig;
import com.alibaba.wireless.dlog.init.DLogActivityLifecycleCallback;
import com.alibaba.wireless.dlog.init.DLogComponentCallback;
import com.alibaba.wireless.dlog.init.DLogConfig;
import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.model.LogModel;
import com.alibaba.wireless.dlog.model.SubLogModel;
import com.alibaba.wireless.dlog.sls.SLSConfig;
import com.alibaba.wireless.dlog.strategy.DSLSLog;
import com.alibaba.wireless.dlog.strategy.DTLog;
import com.alibaba.wireless.dlog.strategy.DUTLog;
import com.alibaba.wireless.dlog.util.Util;
import com.alibaba.wireless.util.AppUtil;
import com.aliyun.sls.android.producer.LogProducerClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class DLog : 埋点工具
 */
public class DLog {

    /**
     * Assigned by init and read by getInitConfig and setSLSConfig; null before init.
     */
    private static InitConfig sInitConfig;

    //为了在多线程中保持 logTrace
    private static ThreadLocal<String> sLogTraceThreadLocal = new TransmittableThreadLocal<>();

    //维护当前进程所有的 LogTrace
    private static ConcurrentLinkedQueue<String> sLogTraceHistory = new ConcurrentLinkedQueue<>();

    //维护subLogTrace，注意千万要在 module 维度调用start、terminal配对，否则会内存泄漏
    private static ConcurrentLinkedQueue<String> sLogTraceStack = new ConcurrentLinkedQueue<>();
    /**
     * Set from the parsed DLogConfig in setDLogConfig and read through isOpen.
     */
    private static AtomicBoolean sIsOpen = new AtomicBoolean(false);
    /**
     * Stays false until setDLogConfig runs, even with null data; while false, structured logs are
     * cached in sLazyLogCache.
     */
    private static AtomicBoolean sIsDynamicConfigInit = new AtomicBoolean(false);
    private static ConcurrentLinkedQueue<LogModel> sLazyLogCache = new ConcurrentLinkedQueue<>();

    private static final DSLSLog SLS_Log;
    private static final DUTLog UT_LOG;
    private static final DTLog T_LOG;

    static {
        // Seeds a trace only for the thread that loads the class; other threads get one lazily
        // from getCurrentLogTrace.
        sLogTraceThreadLocal.set(Util.generateLogTrace(Util.getModule()));

        SLS_Log = new DSLSLog();
        UT_LOG = new DUTLog();
        T_LOG = new DTLog();
    }

    private static DLogConfig sDLogConfig = null;

    /**
     * Stores the config, starts the AB config in the background, then calls s, which creates a
     * fresh trace for module "DLog" and logs "start". Callbacks are registered only when the
     * application is available.
     */
    public static void init(InitConfig initConfig) {
        sInitConfig = initConfig;
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                KmmQualitySystemABConfig.init();
            }
        });
        s("DLog", "init");


        if(AppUtil.getApplication()!=null){
            AppUtil.getApplication().registerActivityLifecycleCallbacks(new DLogActivityLifecycleCallback());
            AppUtil.getApplication().registerComponentCallbacks(new DLogComponentCallback());
        }

    }

    /**
     * 获取DLog初始化配置
     */
    public static InitConfig getInitConfig() {
        return sInitConfig;
    }

    /**
     * 动态开关，由业务方触发，在获取DLogConfig配置后，主动触发开关
     *
     * @param configData DLogConfig字符串
     */
    public static void setDLogConfig(String configData) {
        // A null argument skips parsing but still marks the config as initialised and flushes the
        // cache below.
        if (configData != null) {
            try {
                sDLogConfig = JSON.parseObject(configData, DLogConfig.class);
                // If parsing yields null, isCanLog throws, the NullPointerException is caught, and
                // the open flag keeps its previous value.
                sIsOpen.set(sDLogConfig.isCanLog());
                Log.d("DLog", "setDLogConfig\t" + configData);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("DLog", e.getMessage());
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.e("DLog", e.getMessage());
            }
        }

        // Set before the replay so the replayed calls pass the init check and reach the sinks
        // instead of going back into the cache.
        sIsDynamicConfigInit.set(true);
        // Only SubLogModel entries are replayed. The cached model holds no remote-only flag, so
        // replay passes false and every replayed entry also reaches T_LOG.
        for (LogModel logModel : sLazyLogCache) {
            if (logModel instanceof SubLogModel) {
                SubLogModel subLogModel = (SubLogModel) logModel;
                log(false, subLogModel.getLevel(), subLogModel.getModule(), subLogModel.getLogTrace(), subLogModel.getTag(), subLogModel.getCode(), subLogModel.getArgs(), subLogModel.getPageName());
            }
        }
        sLazyLogCache.clear();
    }

    public static boolean isOpen() {
        // Tolerates a null flag and reports false in that case.
        return sIsOpen != null && sIsOpen.get();
    }

    /**
     * 获取DLogConfig配置
     */
    public static DLogConfig getDLogConfig() {
        return sDLogConfig;
    }

    public static void setSLSConfig(SLSConfig slsConfig) {
        Log.d("DLog", "setSLSConfig");
        SLS_Log.setSLSConfig(sInitConfig, slsConfig);
    }


    /**
     * 给当前线程打印 SubLogTraceId
     * 一般用在生命周期函数、方法调用、MTOP请求、MTOP回调、消息通知、广播等方法中
     * 例如：
     * - Activity、Fragment生命周期方法
     * - 方法调用
     * - MTOP请求、回调
     * - 消息通知、广播
     */
    public static void traceThread() {
        final String logTrace = getCurrentLogTrace();
        if (logTrace != null) {
            // The derived sub-trace goes into the history only, not into sLogTraceStack, so t()
            // never removes it.
            final String subLogTrace = Util.extendLogTrace(logTrace);
            sLogTraceHistory.add(subLogTrace);
            sLogTraceThreadLocal.set(subLogTrace);
        }
    }

    /**
     * 获取当前线程MainLogTrace
     *
     * @return MainLogTrace
     */
    public static String getCurrentLogTrace() {
        String traceId = sLogTraceThreadLocal.get();
        // A null or empty trace makes generateLogTrace create one, which also adds it to the
        // history and to sLogTraceStack.
        if (TextUtils.isEmpty(traceId)) {
            traceId = generateLogTrace(null);
        }
        return traceId;
    }

    /**
     * 生成MainLogTrace
     *
     * @return MainLogTrace
     */
    public static String generateLogTrace(String module) {
        // An empty module falls back to Util.getModule(). The new id replaces this thread's trace
        // and is appended to both queues.
        final String traceId = Util.generateLogTrace(TextUtils.isEmpty(module) ? Util.getModule() : module);
        sLogTraceThreadLocal.set(traceId);
        sLogTraceHistory.offer(traceId);
        sLogTraceStack.offer(traceId);
        return traceId;
    }

    /**
     * 历史LogTrace，调试时使用，正式环境不需要使用
     *
     * @return Trace历史记录
     */
    public static String getLogTraceHistory() {
        return sLogTraceHistory.toString();
    }

    /**
     * 当前LogTrace栈，调试时使用，正式环境不需要使用
     *
     * @return 当前LogTrace栈
     */
    public static String getLogTraceStack() {
        return sLogTraceStack.toString();
    }

    public static void s(String module, String msg) {
        // Creates and installs a new trace first, so the "start" entry carries the new id.
        generateLogTrace(module);
        log("start", module, msg);
    }

    public static void t(String module, String msg) {
        // Logs "terminal" with the current trace, then removes the oldest queue entry and installs
        // the new head as this thread's trace. An empty queue installs null, so the next
        // getCurrentLogTrace generates a fresh trace.
        log("terminal", module, msg);
        sLogTraceStack.poll();
        sLogTraceThreadLocal.set(sLogTraceStack.peek());
    }

    public static void i(String module, String tag, String msg, String pageName) {

        // On the quality-system path the module comes from Util.getModule(), not the argument; tag
        // and pageName are dropped, and a module outside the allow list logs nothing.
        if (KmmQualitySystemABConfig.isAccessQualitySystem()) {
            String moduleName = Util.getModule();
            if (!KmmQualitySystemABConfig.getModuleAllowList().contains(moduleName)) return;

            LogKit.INSTANCE.log(moduleName, 0, convertLevelToLogLevel("info"), msg, null);
        } else {
            // Wraps the plain message in a one-entry map under "msg" for the structured path.
            Map<String, String> args = new HashMap<>(1);
            args.put("msg", msg);
            i(module, tag, args, pageName);
        }
    }

    public static void i(String module, String tag, Map<String, String> args, String pageName) {
        log("info", module, tag, args, pageName);
    }

    /**
     * Has no quality-system branch of its own; logR makes that choice after the message is
     * wrapped.
     */
    public static void iR(String module, String tag, String msg, String pageName) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        iR(module, tag, args, pageName);
    }

    public static void iR(String module, String tag, Map<String, String> args, String pageName) {
        logR("info", module, tag, args, pageName);
    }

    public static void e(String module, String tag, String msg, String pageName) {

        if (KmmQualitySystemABConfig.isAccessQualitySystem()) {
            String moduleName = Util.getModule();
            if (!KmmQualitySystemABConfig.getModuleAllowList().contains(moduleName)) return;

            LogKit.INSTANCE.log(moduleName, 0, convertLevelToLogLevel("error"), msg, null);
        } else {
            Map<String, String> args = new HashMap<>(1);
            args.put("msg", msg);
            e(module, tag, args, pageName);
        }
    }

    public static void e(String module, String tag, Map<String, String> args, String pageName) {
        log("error", module, tag, args, pageName);
    }

    public static void eR(String module, String tag, String msg, String pageName) {
        Map<String, String> args = new HashMap<>(1);
        args.put("msg", msg);
        eR(module, tag, args, pageName);
    }

    public static void eR(String module, String tag, Map<String, String> args, String pageName) {
        logR("error", module, tag, args, pageName);
    }


    /**
     * Used by s and t. It never checks the init flag, so these entries are emitted even before
     * setDLogConfig. SLS is written on the pool and T_LOG on the caller's thread.
     */
    public static void log(final String level, final String tag, final String msg) {

        // Module and trace are captured on the caller's thread so the background task logs the
        // caller's trace, not the pool thread's.
        final String module = Util.getModule();
        final String logTrace = getCurrentLogTrace();
        if (KmmQualitySystemABConfig.isAccessQualitySystem()) {
            if (!KmmQualitySystemABConfig.getModuleAllowList().contains(module)) return;

            LogKit.INSTANCE.log(module, 0, convertLevelToLogLevel("error"), msg, null);
        } else {

            AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
                @Override
                public void run() {
                    SLS_Log.log(level, module, logTrace, tag, msg);
                }
            });

            T_LOG.log(level, module, logTrace, tag, msg);
        }
    }


    private static void log(final String level, String module, String tag, Map<String, String> args, String pageName) {
        // Remaps the arguments: the caller's module becomes the tag, the tag becomes the code, and
        // the module slot takes Util.getModule().
        log(false, level, Util.getModule(), getCurrentLogTrace(), module, tag, args, pageName);
    }

    private static void logR(final String level, String module, String tag, Map<String, String> args, String pageName) {
        String moduleName = Util.getModule();
        String logTrace = getCurrentLogTrace();
        if (KmmQualitySystemABConfig.isAccessQualitySystem()) {

            if (!KmmQualitySystemABConfig.getModuleAllowList().contains(moduleName)) return;

            // Passes the map with a null message, unlike the i and e overloads, which pass the
            // message text.
            LogKit.INSTANCE.log(moduleName, 0, convertLevelToLogLevel(level), null, args);
        } else {
            // remoteOnly true keeps the entry out of T_LOG.
            log(true, level, moduleName, logTrace, module, tag, args, pageName);
        }
    }

    private static void log(final boolean remoteOnly, final String level, final String module,
                            final String logTrace, final String tag, final String code, final Map<String, String> args, final String pageName) {

        //动态配置初始化之前先缓存日志，初始化后再统一输出
        if (!sIsDynamicConfigInit.get()) {
            sLazyLogCache.add(new SubLogModel(level, module, logTrace, tag, code, args, pageName));
            return;
        }
        // An empty or null code is sent as "NO_ERROR".
        final String code_ = TextUtils.isEmpty(code) ? "NO_ERROR" : code;

        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                SLS_Log.log(level, module, logTrace, tag, code_, args, pageName);
                UT_LOG.log(level, module, logTrace, tag, code_, args, pageName);
                if (!remoteOnly) {
                    //remoteOnly 时只上传日志给SLS、UT，不写到本地日志
                    T_LOG.log(level, module, logTrace, tag, code_, args, pageName);
                }
            }
        });
    }

    /**
     * Maps in two steps, from level name to index and from index to LogKit level. Example:
     * "warning" gives 3 and then 4; info gives 2, error 8, debug 1, and any other name gives 15.
     */
    private static int convertLevelToLogLevel(String level) {
        int mLevel;
        switch (level) {
            default:
            case "": {
                mLevel = -1;
                break;
            }
            case "info": {
                mLevel = 0;
                break;
            }
            case "error": {
                mLevel = 1;
                break;
            }
            case "debug": {
                mLevel = 2;
                break;
            }
            case "warning": {
                mLevel = 3;
                break;
            }
        }

        switch (mLevel) {
            case 0: {
                return 2;
            }
            case 1: {
                return 8;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 4;
            }
            default: {
                return 15;
            }
        }
    }

    /**
     * Returns the producer client held by the SLS sink.
     */
    @Deprecated
    public static LogProducerClient getSLSClient() {
        return DLog.SLS_Log.getSlsClient();
    }


}
