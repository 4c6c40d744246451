/*
 * Decides once, then caches, whether this device belongs to the gray release. There are two
 * optional conditions. appVersion is a comma-separated min,max pair checked by SpacexUtils. device
 * is a comma-separated list of suffixes matched against the MD5 of the device ID from
 * SpacexConfig. An unconfigured condition is ignored, every configured one must pass, and with
 * neither configured the result is false.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.text.TextUtils;

import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.util.MD5Util;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.io.Serializable;

/**
 * 灰度配置策略
 */
public class GrayStrategyModel implements Serializable {
    private static final String TAG = "spacex.GrayStrategyModel";
    public String device = "";// 设备号
    public String appVersion = ""; // app版本  2.5.3.0.38,2.5.5.0.38
    private Boolean isGrayVersion;

    /**
     * 根据匹配规则获取列表最后几位判断device是否灰度
     *
     * @return
     */
    public boolean isGrayVersion() {
        // After the first call the cached answer is returned, so later changes to device or
        // appVersion have no effect.
        if (null != isGrayVersion) {
            return isGrayVersion;
        }

        Boolean isVersionInter = null;
        if (!TextUtils.isEmpty(appVersion)) {
            String[] versions = appVersion.split(",");
            isVersionInter = SpacexUtils.isVersionInter(versions[0], versions[1]);
        }

        String strDeviceMatch = device;
        String strDeviceID = SpacexConfig.getDeviceID();
        Boolean isDeviceInter = null;
        // The device check runs only when both the suffix list and the device ID are present;
        // otherwise it stays unset and counts as not configured.
        if (!TextUtils.isEmpty(strDeviceMatch) && !TextUtils.isEmpty(strDeviceID)) {
            isDeviceInter = false;

            String deviceMd5 = MD5Util.md5(strDeviceID);
            SpaceXMonitor.d(TAG, "deviceID is " + strDeviceID + ", deviceID MD5 is " + deviceMd5);
            String[] deviceMatchs = strDeviceMatch.split(",");
            for (String theDeviceMatch : deviceMatchs) {
                // Each pattern is compared with that many trailing characters of the hash. For
                // example, "a3" matches any hash ending in "a3". A pattern longer than the hash is
                // compared with the whole hash. An empty pattern gives an empty suffix and is
                // skipped.
                int cutStartIndex = Math.max(0, deviceMd5.length() - theDeviceMatch.length());
                String curDevice = deviceMd5.substring(cutStartIndex, deviceMd5.length());
                if (!TextUtils.isEmpty(curDevice) && curDevice.equals(theDeviceMatch)) {
                    isDeviceInter = true;
                    break;
                }
            }
        }

        // The three branches cover device only, version only, and both; any configured condition
        // that failed, or no condition at all, leads to false.
        if (isVersionInter == null && isDeviceInter != null && isDeviceInter) {
            this.isGrayVersion = true;
        } else if (isVersionInter != null && isDeviceInter == null && isVersionInter) {
            this.isGrayVersion = true;
        } else if (isVersionInter != null && isDeviceInter != null && isVersionInter && isDeviceInter) {
            this.isGrayVersion = true;
        } else {
            this.isGrayVersion = false;
        }
        return isGrayVersion;
    }

    @Override
    public String toString() {
        return "GrayStrategyModel{" +
                "device='" + device + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
