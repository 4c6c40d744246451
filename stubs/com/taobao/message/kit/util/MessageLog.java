// Stand-in for the message SDK's logger (com.taobao.message.kit.util.MessageLog): writes to
// android.util.Log; format logs (ftl) are written as one line.
package com.taobao.message.kit.util;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageLog {

    private static final String DEFAULT_TAG = "MessageLog";

    public static boolean isDebug() {
        return Env.isDebug();
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tagOf(tag, msgs), textOf(tag, msgs));
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tagOf(tag, msgs), textOf(tag, msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tagOf(tag, msgs), textOf(tag, msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tagOf(tag, msgs), textOf(tag, msgs));
    }

    /** A runtime error report (code, extras, business): with no report service here, logged as an error line. */
    public static void reportRTError(String errorCode, String errorMsg, Map<String, String> extras, String biz) {
        Log.e(DEFAULT_TAG, "RTError " + errorCode + " " + errorMsg + " " + extras + " " + biz);
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void ftl(FormatLog log) {
        if (log != null) {
            Log.println(log.type == 1 ? Log.ERROR : Log.INFO, DEFAULT_TAG, log.toString());
        }
    }

    /** A call with only a message logs it under the default tag. */
    private static String tagOf(String tag, Object[] msgs) {
        return msgs == null || msgs.length == 0 ? DEFAULT_TAG : tag;
    }

    private static String textOf(String tag, Object[] msgs) {
        if (msgs == null || msgs.length == 0) {
            return String.valueOf(tag);
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
        }
        return sb.toString();
    }

    /** A structured log line: its type (0 info, 1 error), module, point, error text and extras. */
    public static class FormatLog {
        int type;
        int module;
        int point;
        String errMsg;
        final Map<String, String> ext = new LinkedHashMap<>();

        @Override
        public String toString() {
            return "type=" + type + " module=" + module + " point=" + point
                    + (errMsg == null ? "" : " errMsg=" + errMsg) + (ext.isEmpty() ? "" : " ext=" + ext);
        }

        public static class Builder {
            private final FormatLog log = new FormatLog();

            public Builder type(int type) {
                log.type = type;
                return this;
            }

            public Builder module(int module) {
                log.module = module;
                return this;
            }

            public Builder point(int point) {
                log.point = point;
                return this;
            }

            public Builder errMsg(String errMsg) {
                log.errMsg = errMsg;
                return this;
            }

            /** Key and value pairs, in that order. */
            public Builder ext(String... keyValues) {
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    log.ext.put(keyValues[i], keyValues[i + 1]);
                }
                return this;
            }

            public FormatLog build() {
                return log;
            }
        }
    }
}
