package com.alibaba.wireless.windvane.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The web container's developer switches, kept in shared preferences.
 */
public class WVSp {
    private static final String SP_NAME = "windvane_settings";
    private static final String KEY_USE_SYSTEM = "use_system_webview";
    private static final String KEY_USE_UC_NET = "use_uc_net";
    private static final String KEY_STOP_INTERCEPT = "stop_intercept";
    private static final String KEY_FORCE_HTTPS = "force_https";
    private static final String KEY_RELEASE_DEBUGABLE = "release_debugable";

    private static final WVSp sInstance = new WVSp();

    public static WVSp getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return AppUtil.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isUseSystem() {
        return sp().getBoolean(KEY_USE_SYSTEM, false);
    }

    public void setUseSystem(boolean useSystem) {
        sp().edit().putBoolean(KEY_USE_SYSTEM, useSystem).apply();
    }

    public boolean isUseUCNet() {
        return sp().getBoolean(KEY_USE_UC_NET, false);
    }

    public boolean isStopIntercept() {
        return sp().getBoolean(KEY_STOP_INTERCEPT, false);
    }

    public void setStopIntercept(boolean stop) {
        sp().edit().putBoolean(KEY_STOP_INTERCEPT, stop).apply();
    }

    public boolean getForceHttps() {
        return sp().getBoolean(KEY_FORCE_HTTPS, false);
    }

    public void setForceHttps(boolean force) {
        sp().edit().putBoolean(KEY_FORCE_HTTPS, force).apply();
    }

    public boolean isReleaseDebugable() {
        return sp().getBoolean(KEY_RELEASE_DEBUGABLE, false);
    }

    public void setReleaseDebugable(boolean debugable) {
        sp().edit().putBoolean(KEY_RELEASE_DEBUGABLE, debugable).apply();
    }
}
