// Stand-in for the IM SDK's system helper (com.alibaba.wxlib.util.SysUtil): the application it
// was given, the launcher intent of a package, the folder its logs go to, its process and services.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class SysUtil {

    public static Application sApp;

    /** The SDK's network mode bits; bit 1: this process runs the push channel. */
    public static int sInetMode = 1;

    public static void setApplication(Context context) {
        sApp = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return sApp;
    }

    /**
     * The package's launcher entry; an intent for the package alone when it declares none.
     */
    public static Intent getLauncherIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
        }
        return intent;
    }

    /** The app's log folder, ending in a separator. */
    public static String getLogPath() {
        return new java.io.File(sApp.getFilesDir(), "logs").getPath() + java.io.File.separator;
    }

    /** Whether a process of the package is running. */
    public static boolean isAppAlive(String packageName) {
        android.app.ActivityManager manager = (android.app.ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName != null && process.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMainProcess() {
        return sApp.getPackageName().equals(Application.getProcessName());
    }

    /** Starts the service, dropping the failure of a start that the system refuses. */
    public static void startServiceSafely(Intent intent) {
        try {
            sApp.startService(intent);
        } catch (RuntimeException ignored) {
        }
    }

    /** Calls a static method by name; nothing happens when the class or method is absent. */
    public static void invokeVoidStaticMethod(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (Exception ignored) {
        }
    }
}
