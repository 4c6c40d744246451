package com.alibaba.wireless.ut;

import android.app.Application;
import android.content.Context;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up of tracking: the base fields every event carries (app key, ttid, version), the
 * configured spm parts and event data, and the crash monitor's extra data.
 */
public class DataTrackInit {

    private static final Map<String, String> sBaseParams = new HashMap<>();
    private static boolean sDebug;
    private static boolean sFull;
    private static IDataConfig sDataConfig;

    public static void utInit(Application application, Map<String, String> params, boolean debug) {
        utInit(application, params, debug, true);
    }

    /** full: false for the light start (no spm or view-tracker config follows). */
    public static synchronized void utInit(Application application, Map<String, String> params, boolean debug, boolean full) {
        sBaseParams.clear();
        if (params != null) {
            sBaseParams.putAll(params);
        }
        sDebug = debug;
        sFull = full;
    }

    public static synchronized void configInit(ISpmConfig spmConfig, IDataConfig dataConfig) {
        SpmDataCenter.getInstance().init(spmConfig);
        sDataConfig = dataConfig;
    }

    /** The crash monitor adds what the listener gives to each crash it reports. */
    public static void initMotuCrashMonitor(String nick, Context context, Map<String, String> params, IUTCrashCaughtListener listener) {
        MotuCrashReporter.getInstance().setCrashCaughtListener(listener);
    }

    public static synchronized Map<String, String> getBaseParams() {
        return new HashMap<>(sBaseParams);
    }

    public static synchronized IDataConfig getDataConfig() {
        return sDataConfig;
    }
}
