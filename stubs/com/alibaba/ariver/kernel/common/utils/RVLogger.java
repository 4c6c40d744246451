// Stand-in for the mini-app engine's logger (com.alibaba.ariver.kernel.common.utils): the proxy type
// the app's log bridge implements, and the engine's log calls, written to the platform log. The
// engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public class RVLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /** Where the engine's log lines go. */
    public interface Proxy {
        void debug(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg, Throwable throwable);

        void e(String tag, String msg, Throwable throwable);
    }
}
