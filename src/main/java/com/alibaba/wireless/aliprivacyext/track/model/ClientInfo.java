package com.alibaba.wireless.aliprivacyext.track.model;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.util.AppUtil;

/**
 * The client a track log comes from: app, version and device.
 */
public class ClientInfo {

    public String appKey;
    public String appVersion;
    public String packageName;
    public String brand;
    public String model;
    public String osVersion;

    public ClientInfo(Context context) {
        appKey = AppUtil.getAppKey();
        appVersion = AppUtil.getVersionName();
        packageName = context.getPackageName();
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
