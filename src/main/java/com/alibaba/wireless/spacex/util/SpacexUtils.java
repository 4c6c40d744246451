package com.alibaba.wireless.spacex.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.VersionUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SpacexUtils {

    /**
     * Whether a config item applies to this app: it has data, is meant for Android (or for every
     * client) and this version lies within its Android version bounds.
     */
    public static boolean isDataValid(ConfigDataModel model) {
        if (model == null || model.getDataValue() == null) {
            return false;
        }
        if (!TextUtils.isEmpty(model.clientType) && !"ALL".equalsIgnoreCase(model.clientType)
                && !model.clientType.toUpperCase().contains("ANDROID")) {
            return false;
        }
        if (!isVersionInter(model.androidMinVersion, model.androidMaxVersion)) {
            return false;
        }
        return model.isValid();
    }

    /**
     * Whether the app's version lies within [minVersion, maxVersion]; an empty bound is open.
     */
    public static boolean isVersionInter(String minVersion, String maxVersion) {
        String current = VersionUtil.getVersionName(AppBaseUtil.getApplication());
        if (!TextUtils.isEmpty(minVersion) && Tools.compareVersion(minVersion, current) < 0) {
            return false;
        }
        if (!TextUtils.isEmpty(maxVersion) && Tools.compareVersion(maxVersion, current) > 0) {
            return false;
        }
        return true;
    }

    public static String getExceptionMsg(String msg, Throwable e) {
        StringWriter writer = new StringWriter();
        writer.append(msg).append(": ");
        if (e != null) {
            e.printStackTrace(new PrintWriter(writer));
        }
        return writer.toString();
    }
}
