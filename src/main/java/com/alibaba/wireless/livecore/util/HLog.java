/*
 * Static logging wrappers: the two-argument e goes to HygeaLog's a method, while the
 * three-argument e and i go to the core Log; the private constructor stops instantiation.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.log.HygeaLog;

public final class HLog {

    private HLog() {
    }

    public static void e(String tag, String msg) {
        HygeaLog.getInstance().a(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr){
        Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

}
