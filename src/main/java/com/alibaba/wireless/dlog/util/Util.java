/*
 * Helpers for the logging package that work out which app module a log call came from, build log
 * trace strings, and write to logcat. getModule() walks the current thread's stack only when DLog
 * is open or the build is debug. It picks the first frame whose class is under
 * com.alibaba.wireless but outside the dlog and core.util packages, and trims that name to its
 * first four parts. getScopeName instead matches a method name against a precompiled pattern. The
 * trace helpers join a name, the current time in milliseconds and the thread name with
 * underscores.
 */
package com.alibaba.wireless.dlog.util;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dlog.DLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Group 1 is the prefix plus a fourth part, group 2 is the com.alibaba.wireless prefix, and
     * group 3 is the fourth part alone. The lookahead rejects a fourth part that begins with dlog
     * or core.util.
     */
    private static final Pattern sModuleNamePattern = Pattern.compile("((com.alibaba.wireless).((?!dlog|core.util)[a-z0-9_]*)).*");

    public static String getModule() {
        // The stack is captured only in these two cases; otherwise the module is the empty string.
        if (DLog.isOpen() || Global.isDebug()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            return getModule(stackTrace);
        }
        return "";
    }

    public static String getScopeName(String methodName) {
        return getModule(methodName);
    }

    public static String getModule(StackTraceElement[] traces) {
        for (StackTraceElement stackTraceElement : traces) {
            String clzName = stackTraceElement.getClassName();
            // Frames are checked from the top, so the first app frame outside the logging and util
            // packages wins. The frames of Util itself are skipped by these prefix tests, since
            // Util lives under the dlog package.
            if (clzName != null && clzName.startsWith("com.alibaba.wireless") &&
                    !clzName.startsWith("com.alibaba.wireless.dlog") && !clzName.startsWith("com.alibaba.wireless.core.util")) {
                String[] splitString = clzName.split("\\.");
                StringBuilder module = new StringBuilder();
                int i = 0;
                while (i < splitString.length) {
                    module.append(i == 0 ? "" : ".").append(splitString[i]);
                    // Example: com.alibaba.wireless.home.ui.MainActivity gives
                    // com.alibaba.wireless.home, while a class name with fewer than four parts is
                    // returned whole.
                    if (i == 3) {//return "com.alibaba.wireless.xxx";
                        break;
                    }
                    i++;
                }
                return module.toString();
            }
        }
        return "";
    }


    //get the module name through the method name
    public static String getModule(String methodName) {
        Matcher matcher = sModuleNamePattern.matcher(methodName);
        // find() accepts a match anywhere in the string; for com.alibaba.wireless.home.Foo.bar,
        // group 1 is com.alibaba.wireless.home.
        if (matcher.find() && matcher.groupCount() >= 3) {
            // Group 3 is empty when no lowercase letter, digit or underscore follows the prefix.
            // For example, com.alibaba.wireless.Foo returns only com.alibaba.wireless.
            if ("".equals(matcher.group(3))) {
                return matcher.group(2);//return "com.alibaba.wireless";
            } else {
                return matcher.group(1);//return "com.alibaba.wireless.xxx"
            }
        }
        return "";
    }

    /**
     * Example: user u1 on thread "pool 1" at 1000 ms gives u1_1000_pool1, because spaces are
     * stripped from the thread name.
     */
    public static String generateLogTrace(String userName) {
        return userName + "_" + System.currentTimeMillis() + "_" + Thread.currentThread().getName().replaceAll(" ", "");
    }

    /**
     * Appends another time and thread segment to an existing trace, so the trace grows by one
     * segment on each call.
     */
    public static String extendLogTrace(String logTrace) {
        String threadName = Thread.currentThread().getName();
        return logTrace + "_" + System.currentTimeMillis() + "_" + threadName.replaceAll(" ", "");
    }

    public static void d(String content) {
        Log.d(ConstantValue.DLOG_TAG, content);
    }

    public static void e(String content) {
        Log.e(ConstantValue.DLOG_TAG, content);
    }
}
