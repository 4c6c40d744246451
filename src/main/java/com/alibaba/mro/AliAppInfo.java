/*
 * Supplies app-wide identity data through IAppInfo: the Application, app key, channel id (ttid),
 * version, package, icon and an emulator check. All values sit in static fields, so every instance
 * shares what any setter stored. setApplication must run before the version, package and icon
 * methods, which read the stored Application. Version and icon lookups fall back to defaults when
 * they throw. The app key comes from setAppKey or, if empty, is read from the Security Guard
 * static data store at index 0 and cached.
 */
package com.alibaba.mro;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.info.IAppInfo;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.util.AppBaseUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class AliAppInfo implements IAppInfo {
    /**
     * Static, so one instance's setter is seen by every other instance.
     */
    private static Application application;
    private static String ttid;
    public static String appkey;

    public AliAppInfo() {
    }

    @Override
    public Application getApplication() {
        return application != null ? application : null;
    }

    public void setApplication(Application application) {
        AliAppInfo.application = application;
        // Also hands the Application to AppBaseUtil so that utility works on the same context.
        AppBaseUtil.setApplication(application);
    }

    public void setAppKey(String appkey) {
        AliAppInfo.appkey = appkey;
    }

    @Override
    public String getAppKey() {
        // A null or empty key triggers the store lookup; the result is cached in the static field,
        // so the lookup repeats only while it keeps returning empty.
        if(!TextUtils.isEmpty(appkey)) {
            return appkey;
        } else {
            appkey = SecurityGuardManager.getInstance(this.getApplication()).getStaticDataStoreComp().getAppKeyByIndex(0);
            return appkey;
        }
    }

    @Override
    public int getVersionCode() {
        // Returned unchanged when the lookup throws, including the NullPointerException raised if
        // setApplication was never called.
        int versionCode = 500;

        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }

        return versionCode;
    }

    @Override
    public String getVersionName() {
        String versionName = "5.0.0.0";

        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }

        return versionName;
    }

    @Override
    public String getPackageName() {
        // Has no null guard, so it depends on setApplication having run.
        return application.getPackageName();
    }

    @Override
    public int getPackageIcon() {
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return packageInfo.applicationInfo.icon;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
            // 0 stands in for the icon resource id whenever the package lookup fails.
            return 0;
        }
    }

    public void setTTID(String ttid1) {
        ttid = ttid1;
    }

    @Override
    public String getTTID() {
        return ttid;
    }

    @Override
    public boolean isSimulator() {
        // Without an Application, and likewise on SecException below, the device is reported as
        // not a simulator.
        if(application == null) {
            return false;
        } else {
            boolean isSimulator = false;

            try {
                isSimulator = com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(application).getSimulatorDetectComp().isSimulator();
            } catch (SecException e) {
                e.printStackTrace();
            }

            return isSimulator;
        }
    }

    @Override
    public boolean disableAPM() {
        // Always false, so this class never asks for APM to be turned off.
        return false;
    }
}
