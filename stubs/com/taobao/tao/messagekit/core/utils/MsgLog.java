// Stand-in for the message kit's MsgLog (com.taobao.tao.messagekit.core.utils): its log, handed to
// the host's logger when one is set.
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {

    private static ILog sLog;

    public interface ILog {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void e(String tag, Throwable e) {
        if (sLog != null) {
            sLog.e(tag, String.valueOf(e));
        }
    }
}
