/*
 * Builds the AppInfo and DeviceInfo descriptions of the running app and device from the
 * RPEnvironment singleton, the native biometrics helper and android.os.Build. Both methods are
 * static, keep no state and return a new object on each call. They read RPEnvironment at call
 * time, so its context, client id and flags should be set before either is called.
 */
package com.alibaba.security.realidentity.build;

import android.content.Context;
import android.os.Build;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.jni.VersionKey;
import com.alibaba.security.common.utils.BytesUtils;
import com.alibaba.security.common.utils.PackageUtils;
import com.alibaba.security.common.utils.SystemUtils;

/**
 * ClientInfoFactory
 * 生成AppInfo和DeviceInfo
 *
 */
public class ClientInfoFactory {
    /**
     * 生成AppInfo
     */
    public static AppInfo buildAppInfo() {
        Context context = RPEnvironment.getInstance().getContext();
        String clientId = RPEnvironment.getInstance().getClientId();
        // The version tag is the Base64 text of the bytes genVersionTag returns for this context
        // and client id. It is computed before the null check below, which guards only the app
        // name and version.
        AppInfo appInfo = new AppInfo();
        //版本标签
        appInfo.setVersionTag(BytesUtils.toBase64String(ALBiometricsJni.genVersionTag(context, clientId)));
        // Without a context the app name and app version stay unset on the returned AppInfo, while
        // the SDK fields are still filled.
        if (context != null) {
            //应用名称
            appInfo.setAppName(PackageUtils.getApplicationName(context));
            //应用版本号
            appInfo.setAppVersion(PackageUtils.getAppVersion(context));
        }
        //SDK版本号
        appInfo.setSdkVersion(VersionKey.RP_SDK_VERSION);
        //SDK 名称
        appInfo.setSdkName("tbrpsdk");
        //SDK 提供公司
        appInfo.setSdkVendor("ExampleVendor");
        appInfo.setProtocolVersion("3.3.0");
        return appInfo;
    }

    /**
     * 生成DeviceInfo
     */
    public static DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        //机型
        deviceInfo.setModel(Build.MODEL);
        //是否支持NEON
        deviceInfo.setSupportNeon(SystemUtils.supportNEON());
        //OS
        deviceInfo.setOs("Android");
        //OS 版本
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        // The gray mode and tablet flags are copied from RPEnvironment as they stand when this
        // method runs.
        deviceInfo.setGrayMode(RPEnvironment.getInstance().isGrayMode());
        deviceInfo.setTablet(RPEnvironment.getInstance().isTablet());
        return deviceInfo;
    }
}
