package com.alibaba.wireless.voiceofusers.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the feedback SDK: line separators of the report and the file, entry lists, time,
 * network type and app version.
 */
public class FDUtils {

    public static String htmlSeparator() {
        return "<br/>";
    }

    public static String fileSeparator() {
        return "\n";
    }

    public static List<IMonitor.LogElement> newLogList(IMonitor.LogElement... elements) {
        return new ArrayList<IMonitor.LogElement>(Arrays.asList(elements));
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(time));
    }

    /**
     * "WIFI", "MOBILE" (or the mobile subtype name), or "NONE" without a connection.
     */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        return subtype == null || subtype.length() == 0 ? "MOBILE" : subtype;
    }

    public static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            FDLogger.printExc(FDUtils.class, e);
            return "";
        }
    }
}
