// Stand-in for the message SDK's monitor (com.taobao.message.kit.util.MsgAsyncMonitor): tracking
// is not reported anywhere here, so commits are accepted and dropped; doAsync runs its task on the
// SDK's thread pool.
package com.taobao.message.kit.util;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

import java.util.Map;
import java.util.List;

public class MsgAsyncMonitor {

    public static void register(String module, String point, List<String> dimensions, List<String> measures) {
    }

    public static void commitSuccess(String module, String point) {
    }

    public static void commitSuccess(String module, String point, String arg) {
    }

    public static void commitFail(String module, String point, String errorCode, String errorMsg) {
    }

    public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
    }

    public static void commitStat(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
    }

    public static void doAsync(BaseRunnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(runnable);
    }
}
