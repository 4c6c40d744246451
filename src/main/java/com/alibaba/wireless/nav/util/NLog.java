/*
 * Thin wrappers over android.util.Log that log only while DEBUG is set. While sReplace is set,
 * they swap every caller's tag for the fixed "Navn". dumpNavChain and dumpTime route through i and
 * d; dumpTime appends the current epoch millis to the message for rough timing.
 */
package com.alibaba.wireless.nav.util;

import android.util.Log;

public class NLog {
    /**
     * Gates every method here, including stack-trace printing in exception.
     */
    private static boolean DEBUG = true;
    /**
     * When true, all output shares one tag, so it can be filtered together.
     */
    private static boolean sReplace = true;
    private static final String TAG = "Navn";

    public static void v(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            Log.e(tag, msg);
        }
    }

    public static void exception(Throwable e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }

    /**
     * Вывести отладочную информацию из цепочки Nav
     */
    public static void dumpNavChain(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            NLog.i(tag, msg);
        }
    }

    public static void dumpTime(String tag, String msg) {
        if (DEBUG) {
            tag = (sReplace) ? TAG : tag;
            // For example, dumpTime(t, "init") logs "init 1700000000000".
            NLog.d(tag, msg + " " + System.currentTimeMillis());
        }
    }
}
