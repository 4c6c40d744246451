/*
 * Static helpers: a main-thread check, the current process name, a UI-process check, numeric
 * version comparison, URI building and dp-to-px conversion. The process name comes from a chain of
 * lookups tried in order: Application.getProcessName on API 28+, reflection on ActivityThread,
 * then the ActivityManager process list. /proc cmdline is read only when that last query throws.
 * isUIProcess compares the result with the package name.
 */
package com.alibaba.wireless.core.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppBaseUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.StringTokenizer;

public class Tools {

    /**
     * Most version segments parseVers keeps; later segments are dropped.
     */
    private static final int VER_SPLIT_LENGTH = 9;

    /**
     * 是否是主线程
     * @return
     */
    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 方法1： 通过 Application 中的方法获取进程名
     *
     * @return 当前进程名
     */
    public static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists from API 28; below that this returns null so the
        // caller moves to the next lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            return Application.getProcessName();
        }
        return null;
    }

    /**
     * 方法2： 通过 反射 ActivityThread 获取进程名，避免了ipc
     *
     * @return 进程名
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // The class is loaded without initialising it. Any Throwable, such as a missing class
            // or method, leaves the result null.
            @SuppressLint("PrivateApi") final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            // currentProcessName is static, so it is invoked with a null receiver.
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 获得当前进程的名字
     *
     * @param context
     * @return 进程名
     */
    public static String currentProcessName(Context context) {
        // Each lookup is tried until one returns a non-empty name.
        String currentProcessName = getCurrentProcessNameByApplication();

        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        //方法3：通过系统接口获取进程名
        currentProcessName = getCurrentProcessNameByActivityManager(context);

        return currentProcessName;

    }

    /**
     * 方法3：通过系统服务 ActivityManager 来获取进程名
     *
     * @param context
     * @return 进程名
     */
    private static String getCurrentProcessNameByActivityManager(Context context) {
        // A null context yields null without trying the cmdline fallback.
        if (context == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If no entry matches this pid, the result is null; only an exception leads to the
            // cmdline read.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return getCurrentProcessNameByCmdLine();
        }
        return null;
    }

    /**
     * 方法4：通过读取 proc 获取进程名
     *
     * @return 进程名
     */
    private static String getCurrentProcessNameByCmdLine() {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), StandardCharsets.ISO_8859_1));
            int c;
            final StringBuilder processNameString = new StringBuilder();
            // read() > 0 stops at the first NUL byte or at EOF, so only the first cmdline argument
            // is kept. ISO-8859-1 maps each byte to one char.
            while ((c = reader.read()) > 0) {
                processNameString.append((char) c);
            }
            processName = processNameString.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    public static boolean isUIProcess(Context ctx) {
        String processName = currentProcessName(ctx);
        // The main process is named after the package; a null process name gives false.
        return AppBaseUtil.getApplication().getPackageName().equals(processName);
    }

    /**
     * Splits on '.' and '_' into nine longs, zero by default. A token that is not a number stays 0
     * but still uses a slot. For example, "1.2_beta.3" gives [1,2,0,3,0,…], and an empty string
     * gives all zeros.
     */
    private static long[] parseVers(String vers) {
        long[] result = new long[VER_SPLIT_LENGTH];
        for (int i = 0; i < VER_SPLIT_LENGTH; i++) {
            result[i] = 0L;
        }

        if (TextUtils.isEmpty(vers)) {
            return result;
        }

        StringTokenizer st = new StringTokenizer(vers, "._");
        int i = 0;
        while (st.hasMoreElements()) {
            try {
                result[i] = Long.parseLong(st.nextToken());
            } catch (Exception e) {

            }
            i = i + 1;
        }

        return result;
    }

    /**
     * Returns 1 when currentClientVersion is higher, -1 when it is lower, and 0 when they are
     * equal. Segments are compared left to right. For example, ("9.5", "9.10") returns 1 because
     * 10 > 5, and "1.0" equals "1.0.0".
     */
    public static int compareVersion(String versionForNeed, String currentClientVersion) {
        long[] myVersion = parseVers(versionForNeed);
        long[] needVersion = parseVers(currentClientVersion);
        for (int i = 0; i < VER_SPLIT_LENGTH; i++) {
            if (needVersion[i] > myVersion[i]) {
                return 1;
            } else if (needVersion[i] < myVersion[i]) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * A null params map returns the url parsed unchanged. Keys and values are appended without
     * encoding, in HashMap order, and empty values are skipped. Deleting the last char removes the
     * trailing '&', or the '?' when nothing was added. For example, {a:"1", b:""} gives url?a=1.
     */
    public static Uri buildUri(String url, HashMap<String, String> params) {
        if (params != null) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            for (String paramKey :
                    params.keySet()) {
                String queryValue = params.get(paramKey);
                if (TextUtils.isEmpty(queryValue)) {
                    continue;
                }
                sb.append(paramKey);
                sb.append("=");
                sb.append(queryValue);
                sb.append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }
        return Uri.parse(url);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     * @param dpValue
     * @return
     */
    public static int dip2px(float dpValue) {
        final float scale = AppBaseUtil.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values; for example, 10dp
        // at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int)(dpValue * scale + 0.5f);
    }
}
