// Stand-in for the APM's logger switch (com.taobao.monitor.impl.logger).
package com.taobao.monitor.impl.logger;

public class Logger {

    private static volatile boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}
