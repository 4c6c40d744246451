// Stand-in for the message SDK's environment (com.taobao.message.kit.util.Env): the application,
// debug flag and app keys that the host hands in at init, and the defaults of the SDK's config.
package com.taobao.message.kit.util;

import android.app.Application;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class Env {

    private static Application sApplication;
    private static boolean sDebug;
    private static int sEnvironment;
    private static final Map<String, String> sAppKeys = new HashMap<>();
    private static final Map<String, String> sDefaultConfig = new HashMap<>();

    public static void init(Application application, boolean debug) {
        sApplication = application;
        sDebug = debug;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isMessageModuleDebug() {
        return sDebug;
    }

    /** 0 online, 1 pre-release, 2 daily. */
    public static void setEnvironment(int environment) {
        sEnvironment = environment;
    }

    public static int getType() {
        return sEnvironment;
    }

    public static void setAppKey(String dataSourceType, String appKey) {
        sAppKeys.put(dataSourceType, appKey);
    }

    /** The gateway access key of a data source; none is configured in this app. */
    public static String getMtopAccessKey(String dataSourceType) {
        return null;
    }

    /** The gateway access token of a data source; none is configured in this app. */
    public static String getMtopAccessToken(String dataSourceType) {
        return null;
    }

    public static String getAppKey(String dataSourceType) {
        return sAppKeys.get(dataSourceType);
    }

    public static String getDefaultConfig(String key, String defaultValue) {
        String value = sDefaultConfig.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The install channel id; the host hands none to the message SDK here. */
    public static String getTTID() {
        return null;
    }

    /** This is a release build, not a test version. */
    public static boolean isTestVersion() {
        return false;
    }

    /** The device id the tracking SDK gives this install. */
    public static String getUtDeviceId() {
        return com.ta.utdid2.device.UTDevice.getUtdid(sApplication);
    }

    /** The host tells the SDK of no background switch here, so the app counts as in front. */
    public static boolean isAppBackground() {
        return false;
    }

    public static String getUtdid() {
        return getUtDeviceId();
    }
}
