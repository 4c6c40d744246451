// Stand-in for the Weex SDK (com.taobao.weex): the process-wide environment the engine runs in.
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static Application sApplication;
    /** There is no JS engine here, so its framework never starts; the init figures stay 0. */
    public static boolean JsFrameworkInit = false;
    public static long sSDKInitTime;
    public static long sSDKInitInvokeTime;
    public static long sSDKInitExecuteTime;

    public static Application getApplication() {
        return sApplication;
    }

    /** What the engine tells pages about the app and device. */
    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("os", "android");
        config.put("osVersion", Build.VERSION.RELEASE);
        if (sApplication != null) {
            config.put("appName", sApplication.getPackageName());
        }
        return config;
    }

    public static boolean isApkDebugable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the CPU can run the Weex JS engine; there is no engine here. */
    public static boolean isCPUSupport() {
        return false;
    }
}
