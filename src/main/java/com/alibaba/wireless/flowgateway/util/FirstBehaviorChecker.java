/*
 * Answers one-time questions about app use from markers stored through SharedPrefsUtil: a
 * first-install flag and the date of the last open. Each check also records its own answer, so a
 * repeated call returns false until the marker no longer matches.
 */
package com.alibaba.wireless.flowgateway.util;

import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowGateWay;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FirstBehaviorChecker {

    private FirstBehaviorChecker(){}

    public static boolean isFirstInstall(){
        // Any non-empty stored value counts as already opened. The marker is written on the first
        // call, so only that call returns true.
        String hadOpen = SharedPrefsUtil.getString(FlowGateWay.application, "user");
        if (TextUtils.isEmpty(hadOpen)){
            SharedPrefsUtil.putString(FlowGateWay.application, "user", "hasOpen");
            return true;
        }
        return false;
    }

    public static boolean isTodayFirstOpen(){
        return isFirstOpen();
    }

    private static boolean isFirstOpen() {
        String lastOpenDate = SharedPrefsUtil.getString(FlowGateWay.application, "appOpenDateV2");
        if (!TextUtils.isEmpty(lastOpenDate)) {
            String nowDate = getNowDateStr();
            if (lastOpenDate.equals(nowDate)) {
                return false;
            }
        }
        // Reached when the stored date is empty or differs from today; storing today makes every
        // later call on the same day return false.
        updateAppDate();
        return true;
    }

    private static String getNowDateStr() {
        Calendar calendar = Calendar.getInstance();
        // The date is compared at day precision in the device's default time zone, so a new day
        // starts at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(calendar.getTime());
    }

    public static void updateAppDate() {
        SharedPrefsUtil.putString(FlowGateWay.application, "appOpenDateV2", getNowDateStr());
    }
}
