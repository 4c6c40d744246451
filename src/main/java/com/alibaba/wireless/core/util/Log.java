/*
 * Static logging front end that sends each message to DLog with a level string and, for most plain
 * String-tag calls, also to an optional ILogAdapter installed through setLogAdapter. Overloads
 * taking a Throwable format it with getExceptionMsg and, apart from a(tag, msg, ex), go to DLog
 * only. Class-tag overloads use the class's simple name and also skip the adapter. The i and d
 * overloads with a Throwable instead write to android.util.Log, and only in debuggable builds.
 */
package com.alibaba.wireless.core.util;

import com.alibaba.wireless.dlog.DLog;

public class Log {

    public static boolean isTLog = true;

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    /**
     * Null until setLogAdapter is called; every adapter call site checks for null, so logging
     * works without an adapter.
     */
    private static ILogAdapter mLogAdapter;

    @Deprecated
    public static void setUseTLog(boolean useTLog) {
        isTLog = useTLog;
    }

    public static void setLogAdapter(ILogAdapter adapter) {
        mLogAdapter = adapter;
    }

    public static void i(String tag, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.i(tag, msg);
        }
        DLog.log("info", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.e(tag, msg);
        }
        DLog.log("error", tag, msg);
    }

    /**
     * When ex is null, getExceptionMsg returns null, so DLog receives a null message and msg
     * itself is not written; the same holds for the other Throwable overloads.
     */
    public static void e(String tag, String msg, Throwable ex) {
        String outMsg = getExceptionMsg(msg, ex);
        DLog.log("error", tag, outMsg);
    }

    public static void a(String tag, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.a(tag, msg);
        }
        DLog.log("assert", tag, msg);
    }

    /**
     * The adapter receives both tag and tip, but DLog is given tip as its tag, so tag reaches only
     * the adapter.
     */
    public static void a(String tag, String tip, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.a(tag, tip, msg);
        }
        DLog.log("assert", tip, msg);
    }

    /**
     * Both sinks get the formatted exception text, though DLog records it at the error level
     * rather than assert.
     */
    public static void a(String tag, String msg, Throwable ex) {
        if (mLogAdapter != null) {
            mLogAdapter.a(tag, getExceptionMsg(msg, ex));
        }
        DLog.log("error", tag, getExceptionMsg(msg, ex));
    }

    public static void d(String tag, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.d(tag, msg);
        }
        DLog.log("debug", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.w(tag, msg);
        }
        DLog.log("warning", tag, msg);
    }

    /**
     * The tag doubles as the header inside the formatted text, for example
     * "\tNet\tjava.io.IOException  timeout\r\n" followed by the frames.
     */
    public static void w(String tag, Throwable t) {
        String outMsg = getExceptionMsg(tag, t);
        DLog.log("warning", tag, outMsg);
    }

    public static void w(String tag, String msg, Throwable ex) {
        String outMsg = getExceptionMsg(msg, ex);
        DLog.log("warning", tag, outMsg);
    }

    public static void v(String tag, String msg) {
        if (mLogAdapter != null) {
            mLogAdapter.v(tag, msg);
        }
        DLog.log("verbose", tag, msg);
    }

    public static void v(String tag, String msg, Throwable ex) {
        String outMsg = getExceptionMsg(msg, ex);
        DLog.log("verbose", tag, outMsg);

    }

    /**
     * A null tag makes getSimpleName throw NullPointerException, as in the other Class-tag
     * overloads.
     */
    public static void i(Class<?> tag, String msg) {
        DLog.log("info", tag.getSimpleName(), msg);
    }

    public static void e(Class<?> tag, String msg) {
        DLog.log("error", tag.getSimpleName(), msg);
    }

    public static void e(Class<?> tag, String msg, Throwable ex) {
        String outMsg = getExceptionMsg(msg, ex);
        DLog.log("error", tag.getSimpleName(), outMsg);
    }

    public static void d(Class<?> tag, String msg) {
        DLog.log("debug", tag.getSimpleName(), msg);
    }

    public static void w(Class<?> tag, String msg) {
        DLog.log("warning", tag.getSimpleName(), msg);
    }

    public static void w(Class<?> tag, String msg, Throwable ex) {
        String outMsg = getExceptionMsg(msg, ex);
        DLog.log("warning", tag.getSimpleName(), outMsg);
    }

    public static void v(Class<?> tag, String msg) {
        DLog.log("verbose", tag.getSimpleName(), msg);
    }

    public static void v(Class<?> tag, String msg, Throwable ex) {
        String outMsg = getExceptionMsg(msg, ex);
        DLog.log("verbose", tag.getSimpleName(), outMsg);
    }

    public static String getStackTraceString(Exception ex) {
        return android.util.Log.getStackTraceString(ex);
    }

    /**
     * Global.isDebug re-reads the debuggable flag on every call; a null msg or a non-debuggable
     * app logs nothing.
     */
    public static void i(String tag, String msg, Throwable ex) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.i(tag, msg, ex);
        }
    }

    public static void d(String tag, String msg, Throwable ex) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.d(tag, msg, ex);
        }
    }

    /**
     * Builds "\t<tag>\t<class>  <message>\r\n" followed by one "\tat  <frame>\r\n" line per stack
     * element. Returns null when ex is null; an exception without a message shows "null" as its
     * message and still has its trace.
     */
    private static String getExceptionMsg(String tag, Throwable ex) {
        if (ex == null) {
            return null;
        }
        // Concatenating tag + "\t" turns a null tag into the text null rather than failing.
        StringBuilder sbBuilder = new StringBuilder();

        String excepMsg = ex.getMessage();
        String name = ex.getClass().getName();
        sbBuilder.append("\t");
        sbBuilder.append(tag + "\t");
        sbBuilder.append(name);
        sbBuilder.append("  ");
        sbBuilder.append(excepMsg);
        sbBuilder.append("\r\n");
        StackTraceElement[] elements = ex.getStackTrace();

        // Every frame is appended with no depth limit, and the cause chain is not followed.
        for (int i = 0; i < elements.length; i++) {
            sbBuilder.append("\tat  ");
            sbBuilder.append(elements[i]);
            sbBuilder.append("\r\n");
        }
        return sbBuilder.toString();
    }

}
