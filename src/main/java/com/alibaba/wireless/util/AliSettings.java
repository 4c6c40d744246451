/*
 * Holds debug and environment switches and setting keys as process-wide statics. The debug,
 * Taobao-debug and toast-click-log flags are read once from InitDataPre when the class loads, and
 * setDebug changes only the in-memory value. The server-selection and app-monitor flags start
 * false at each process start. The image load mode is read from InitDataPre on every call instead.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.InitDataPre;

/**
 * 设置项
 *
 */
public class AliSettings {

    public static final String KEY_WING_IS_DEBUG = "WING_IS_DEBUG";
    public static final String KEY_TAOBAO_IS_DEBUG = "TAOBAO_IS_DEBUG";
    public static final String KEY_WING_ALLOW_PERF = "WING_ALLOW_PERF";
    public final static String KEY_TOAST_CLICK_LOG = "TOAST_CLICK_LOG";
    public static final String KEY_LOGIN_ECODE = "LOGIN_ECODE";

    public static final String KEY_SYS_IS_DEBUG = "SYS_IS_DEBUG";

    public static final String KEY_MTOP_SPDY_SWITCHER = "MTOP_SPDY_SWITCHER";
    public static final String KEY_HTTPS_SWITCHER = "MTOP_HTTPS_SWITCHER";

    public final static String KEY_WING_ALLOW_REMOTE_CACHE = "WING_ALLOW_REMOTE_CACHE";

    /**
     * Image load modes; MODEL_AUTO is the default getImageLoadModel returns when nothing is stored
     * under MODEL_PIC_LOAD.
     */
    public final static int MODEL_AUTO = -1;
    public final static int MODEL_LOW = 1;
    public final static int MODEL_MIDDLE = 2;
    public final static int MODEL_HIGHT = 3;

    public static final String MODEL_PRE = "_model_";

    public static final String KEY_APPMONITOR_SWITCHER = "APPMONITOR_SWITCHER";

    /**
     * wing图片加载模式
     */
    public final static int MODEL_MIDDLE_SCALE = 2;
    public final static int MODEL_LOW_SCALE = 3;

    public final static int MIN_WIDTH = 110;

    public static final String MODEL_PIC_LOAD = "picLoadModel";

    public static final String OS_VERSION_PREFIX = "android:";

    /**
     * Loaded once at class initialization; setDebug later changes only this copy, and nothing here
     * writes it back to InitDataPre.
     */
    private static volatile boolean debug = InitDataPre.getInstance().getBoolean(KEY_SYS_IS_DEBUG, false);

    /**
     * An instance field, so it is set when an object is constructed, after class initialization
     * has already loaded TAO_SDK_DEBUG; the later declaration of that static does not leave it
     * false.
     */
    private boolean isGray = TAO_SDK_DEBUG;

    /**
     * Volatile, so a toggle made on one thread is seen by others without locking; both start
     * false, and their setters only assign the field.
     */
    private static volatile boolean usePreReleaseServer = false;
    private static volatile boolean useDebugServer = false;

    public static boolean TOAST_CLICK_LOG = InitDataPre.getInstance().getBoolean(AliSettings.KEY_TOAST_CLICK_LOG, false);
    public static boolean TAO_SDK_DEBUG = InitDataPre.getInstance().getBoolean("TAOBAO_IS_DEBUG", false);

    public static String GRAY_TIME = null;
    public static String GRAY_INDIVIDUATION = null;
    public static boolean isAppMonitorLogOpen = false;

    public static boolean isUsePreReleaseServer() {
        return usePreReleaseServer;
    }

    public static void setUsePreReleaseServer(boolean isChecked) {
        usePreReleaseServer = isChecked;
    }

    public static boolean isUseDebugServer() {
        return useDebugServer;
    }

    public static void setUseDebugServer(boolean isChecked) {
        useDebugServer = isChecked;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Shows the message only while the debug flag is on; otherwise the call does nothing.
     */
    public static void debugWarn(String msg) {
        if (AliSettings.debug) {
            ToastUtil.showToast(msg);
        }
    }

    public static void setDebug(boolean isChecked) {
        debug = isChecked;
    }

    public static void setPreReleaseHost(String host) {
    }


    public static boolean isAppMonitorLogOpen() {
        return AliSettings.isAppMonitorLogOpen;
    }

    public static void setAppMonitorLogOpen(boolean isChecked) {
        AliSettings.isAppMonitorLogOpen = isChecked;
    }

    /**
     * Fixed value of 300000, not read from any setting.
     */
    public static int getSendLogTaskPeriod() {
        return 300 * 1000;
    }

    public static int getLoadModel() {
        return getImageLoadModel();
    }

    /**
     * Read fresh from InitDataPre on each call, so a stored change to the mode applies at the next
     * call.
     */
    public static int getImageLoadModel() {
        return InitDataPre.getInstance().getInt(MODEL_PIC_LOAD, MODEL_AUTO);
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean isGray) {
        this.isGray = isGray;
    }




    public static String getAppKey() {
        return "";
    }

    public static String getReleaseHost() {
        return "";
    }

    public static String getPreReleaseHost() {
        return "";
    }

    public static String getDebugHost() {
        return "";
    }

    public static void setTradeVersion(String tradeVersion) {
    }

    public static String getTradeVersion() {
        return "";
    }

    public static boolean isAppClickLogEnable() {
        return true;
    }

    public static boolean isAppendLogSync() {
        return true;
    }
}
