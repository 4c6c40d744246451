package com.alibaba.wireless.util;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.info.IAppInfo;

public class AppUtil {

    private static IAppInfo mAppInfo;

    public static void setAppInfo(IAppInfo appInfo) {
        mAppInfo = appInfo;
    }


    /**
     * Uses the IAppInfo's application when one is set, so a value given to setApplication is
     * returned only while no IAppInfo is set.
     */
    public static Application getApplication() {
        return mAppInfo != null ? mAppInfo.getApplication() : AppBaseUtil.getApplication();
    }

    @Deprecated
    public static void setApplication(Application application) {
         AppBaseUtil.setApplication(application);
    }


    @Deprecated
    public static void setTTID(String ttid) {
    }

    @Deprecated
    public static void setAppKey(String key) {
    }

    public static String getAppKey() {
        return mAppInfo != null ? mAppInfo.getAppKey() : null;
    }

    public static int getVersionCode() {
        return mAppInfo != null ? mAppInfo.getVersionCode() : 500;
    }

    public static String getVersionName() {
        return mAppInfo != null ? mAppInfo.getVersionName() : "5.0.0.0";
    }

    public static String getPackageName() {
        return mAppInfo != null ? mAppInfo.getPackageName() : "";
    }

    public static int getPackageIcon() {
        return mAppInfo != null ? mAppInfo.getPackageIcon() : 0;
    }

    public static String getTTID() {
        return mAppInfo != null ? mAppInfo.getTTID() : "";
    }

    public static boolean isSimulator() {
        return mAppInfo != null ? mAppInfo.isSimulator() : false;
    }

    public static boolean isCyb() {
        return "com.alibaba.wireless.microsupply".equals(getPackageName());
    }

    public static boolean isSeller() {
        return "com.alibaba.wireless.seller".equals(getPackageName());
    }

    public static boolean disableAPM() {
        return (mAppInfo != null) && mAppInfo.disableAPM();
    }

    /**
     * On API 21 and above this defers to isNativeSoLibSupport, which also accepts arm64-v8a, so it
     * is true for 64-bit ARM as well; older devices check only the primary CPU_ABI string.
     */
    @Deprecated
    public static boolean isArmV7CpuType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return isNativeSoLibSupport();
        }

        if (TextUtils.isEmpty(Build.CPU_ABI)) {
            return false;
        }
        if (Build.CPU_ABI.contains("armeabi-v7a")) {
            return true;
        }
        return false;
    }

    @RequiresApi(api = 21)
    public static boolean isNativeSoLibSupport() {
        // Scans every supported ABI, not just the first, so a device that lists x86 first and
        // armeabi-v7a later still returns true.
        for (String cpuAbi : Build.SUPPORTED_ABIS) {
            if (cpuAbi.contains("arm64-v8a") || cpuAbi.contains("armeabi-v7a")) {
                return true;
            }
        }
        return false;
    }

    public static volatile int activityCount;
    public static volatile boolean isFromOtherApp = false;

}
