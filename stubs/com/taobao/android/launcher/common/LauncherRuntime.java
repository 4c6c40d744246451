// Stand-in for the launcher's runtime state (com.taobao.android.launcher): process names and the
// application the start-up tasks run for.
package com.taobao.android.launcher.common;

import android.app.Application;

public class LauncherRuntime {
    public static String PROCESS_MAIN;
    public static String PROCESS_CHANNEL;
    public static boolean sDebuggable;
    public static String sPackageName;
    public static String sProcessName;
    public static long sStartTime;
    public static Application sApplication;
}
