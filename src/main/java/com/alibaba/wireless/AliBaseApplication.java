/*
 * Application base class that records the process start time when it is constructed, installs
 * MultiDex when the base context is attached, and in onCreate publishes itself as a static
 * instance and caches the package name. getVersion builds a "package:version" string, and
 * isFirstEnterApp compares it with the version stored in InitDataPre to tell whether this build
 * has been entered before. The static state is filled only once onCreate has run. Before that,
 * getInstance returns null and getVersion begins with "null:".
 */
package com.alibaba.wireless;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class AliBaseApplication extends AliPanguApplication {


    protected static AliBaseApplication mInstance;
    public static final String TAG = "AliBaseApplication";

    public AliBaseApplication() {
        // Writes the static start timestamp at construction, before attachBaseContext and
        // onCreate.
        appStartTime = System.currentTimeMillis();
    }

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initPackageName();
    }



    /**
     * Returns null until onCreate has run.
     */
    public static AliBaseApplication getInstance() {
        return mInstance;
    }

    public static String PACKAGE_NAME;

    private void initPackageName() {
        PACKAGE_NAME = getPackageName();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, because MultiDex needs the attached base context to
        // find the secondary dex files.
        MultiDex.install(this);
    }


    /**
     * 获得版本号<br>
     * 格式为 包名:versionName，versionName 长度不超过 8 时追加 _versionCode
     *
     * @return
     */
    public String getVersion() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PACKAGE_NAME).append(":");
        try {
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            if (versionName != null && versionName.length() > 8) {
                stringBuilder.append(versionName);
            } else {
                int versionCode = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionCode;
                stringBuilder.append(versionName).append("_")
                        .append(versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public String getV5Version() {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            // A null or empty versionName falls back to "5.0.0". If the lookup throws, the result
            // is an empty string.
            if (versionName != null && versionName.length() > 0) {
                stringBuilder.append(versionName);
            } else {
                stringBuilder.append("5.0.0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    public boolean isFirstEnterApp() {
        String firstEnterAPPVer = InitDataPre.getInstance().getFirstEnterAPPVer();
        // Returns true when nothing has been stored yet or when the stored string differs from the
        // current getVersion value. Any change of name or code therefore counts as a first entry
        // again.
        if (TextUtils.isEmpty(firstEnterAPPVer) || !firstEnterAPPVer.equals(getVersion())) {
            return true;
        } else {
            return false;
        }
    }


    public String getDeviceUUIDString() {
        String deviceUUID = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        return deviceUUID;
    }

    public static long appStartTime = 0;

}
