// Stand-in for the message SDK's build info (com.taobao.message.kit.util.ApplicationBuildInfo):
// the host app's package and version, read from its package, and the device's system, model and brand.
package com.taobao.message.kit.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class ApplicationBuildInfo {

    public static String getVersionCode() {
        Application app = Env.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static int getAppVersionCode() {
        return Integer.parseInt(getVersionCode());
    }

    /** The host app's package name. */
    public static String getAppName() {
        return Env.getApplication().getPackageName();
    }

    public static String getAppVersionName() {
        Application app = Env.getApplication();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
