/*
 * Gates and routes log messages at info, error, debug and warning level. Each method first asks
 * loggable(): debug builds always log; otherwise the global log handler decides if one is set, and
 * SHOW_LOG decides only when none is. A message that passes is forwarded to that handler when
 * SHOW_LOG_EXTERNAL is set and is then written to Android Log in every case. Two-argument forms
 * fall back to the shared tag when the given tag is null or empty.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAGlobal;

/**
 * log utils
 */
public class LogUtils {
    /**
     * Only adds forwarding to the handler; it does not turn logging on by itself.
     */
    public static boolean SHOW_LOG_EXTERNAL = false;
    /**
     * Consulted only when the build is not debuggable and no log handler is registered.
     */
    public static boolean SHOW_LOG = false;
    private final static String TAG = "pha_android";

    private static boolean loggable() {
        if (CommonUtils.isApkDebug()) {
            return true;
        }
        // A registered handler overrides SHOW_LOG, even when the handler returns false.
        ILogHandler logHandlerHandler = PHAGlobal.instance().logHandler();
        if (logHandlerHandler != null) {
            return logHandlerHandler.loggable();
        }
        return SHOW_LOG;
    }

    public static void logi(String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        // Handler output is in addition to Android Log, which receives the message whether or not
        // this branch runs.
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.logi(log);
        }

        Log.i(TAG, log);
    }

    public static void logi(String tag, String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            // Example: logi("", "x") and logi(null, "x") both use the tag "pha_android" for the
            // handler and for Log, since isEmpty treats null as empty.
            logHandler.logi(TextUtils.isEmpty(tag) ? TAG : tag, log);
        }

        Log.i(TextUtils.isEmpty(tag) ? TAG : tag, log);
    }

    public static void loge(String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.loge(log);
        }

        Log.e(TAG, log);
    }

    public static void loge(String tag, String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.loge(TextUtils.isEmpty(tag) ? TAG : tag, log);
        }

        Log.e(TextUtils.isEmpty(tag) ? TAG : tag, log);
    }

    public static void logd(String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.logd(log);
        }

        Log.d(TAG, log);
    }

    public static void logd(String tag, String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.logi(TextUtils.isEmpty(tag) ? TAG : tag, log);
        }

        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, log);
    }

    public static void logw(String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.logw(log);
        }

        Log.w(TAG, log);
    }

    public static void logw(String tag, String log) {
        if (!loggable()) {
            return;
        }

        ILogHandler logHandler = PHAGlobal.instance().logHandler();
        if (logHandler != null && SHOW_LOG_EXTERNAL) {
            logHandler.logw(TextUtils.isEmpty(tag) ? TAG : tag, log);
        }

        Log.w(TextUtils.isEmpty(tag) ? TAG : tag, log);
    }
}
