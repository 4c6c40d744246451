/*
 * Adapts DinamicX's IDXRemoteDebugLog callbacks to Android's Log at the matching level. The
 * varargs overloads collapse their arguments into one string and delegate to the two-string
 * overloads. The sub-module overloads drop the sub-module and log only tag and message. Nothing
 * here is sent beyond the local device log.
 */
package com.alibaba.wireless.cybertron.log;

import android.util.Log;

import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CustomDXDebugLog implements IDXRemoteDebugLog {
    private static final String TAG = "CustomDXDebugLog";
    private final static String INFO_CODE = "2060";
    private final static String ERROR_CODE = "2061";

    @Override
    public void logv(String tag, String... args) {
        // A null array logs nothing. A single argument is logged as is. More than one is joined by
        // Arrays.toString, so ("a", "b") becomes "[a, b]", and an empty array logs "[]".
        if (args == null) {
            return;
        }
        // The argument is a single String, so this call resolves to the logv(String, String)
        // overload rather than back to this varargs method, and it does not recurse. The same
        // holds for the four methods below.
        logv(tag, args.length == 1 ? args[0] : Arrays.toString(args));
    }

    @Override
    public void logd(String tag, String... args) {
        if (args == null) {
            return;
        }
        logd(tag, args.length == 1 ? args[0] : Arrays.toString(args));
    }

    @Override
    public void logi(String tag, String... args) {
        if (args == null) {
            return;
        }
        logi(tag, args.length == 1 ? args[0] : Arrays.toString(args));
    }

    @Override
    public void logw(String tag, String... args) {
        if (args == null) {
            return;
        }
        logw(tag, args.length == 1 ? args[0] : Arrays.toString(args));
    }

    @Override
    public void loge(String tag, String... args) {
        if (args == null) {
            return;
        }
        loge(tag, args.length == 1 ? args[0] : Arrays.toString(args));
    }

    @Override
    public void logv(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void logw(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The subModule parameter is ignored here and in the other sub-module overloads; only tag and
     * message reach Log.
     */
    @Override
    public void logv(String subModule, String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void logd(String subModule, String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void logi(String subModule, String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void logw(String subModule, String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void loge(String subModule, String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void logw(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    @Override
    public void loge(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * 组装日志参数，只放两项，所以初始化容量为2
     *
     * @param subModule 模块
     * @param msg       文本内容
     * @return 组装后的参数
     */
    private Map<String, String> getArgs(String subModule, String msg) {
        Map<String, String> map = new HashMap<String, String>(2);
        // The keys "module" and "content" hold the sub-module and the message text. HashMap
        // accepts null values, so either may be stored as null.
        map.put("module", subModule);
        map.put("content", msg);
        return map;
    }
}
