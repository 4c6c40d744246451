// Stand-in for the mini-app engine's logger (com.alibaba.ariver.kernel.common.utils): only the proxy
// type the app's log bridge implements. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common.utils;

public class RVLogger {

    /** Where the engine's log lines go. */
    public interface Proxy {
        void debug(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg, Throwable throwable);

        void e(String tag, String msg, Throwable throwable);
    }
}
