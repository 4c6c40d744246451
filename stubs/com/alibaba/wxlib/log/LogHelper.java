// Stand-in for the IM SDK's log helper (com.alibaba.wxlib.log.LogHelper): runs log work off the
// caller's thread.
package com.alibaba.wxlib.log;

public class LogHelper {

    public static void asyncRun(Runnable runnable) {
        new Thread(runnable, "wxlib-log").start();
    }
}
