/*
 * Works out which app launched an Activity and returns its package name or "unknown". Above
 * LOLLIPOP it uses the host of the activity's referrer. On older releases it scans the two most
 * recent running tasks for one whose base activity belongs to a different package.
 */
package com.alibaba.wireless.flowgateway.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class SourceFinder {

    private SourceFinder(){

    }

    @SuppressLint({"NewApi", "ServiceCast"})
    public static String findSourceApplicationPackage(Activity activity){
        if (activity == null){
            return "unknown";
        }
        // getReferrer exists only from API 22, the first level above LOLLIPOP. For an android-app
        // referrer, the host is the calling package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            if (activity.getReferrer() != null){
                return activity.getReferrer().getHost();
            }
            return "unknown";
        }
        String sourceAppPackage = "unknown";
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager == null){
            return sourceAppPackage;
        }
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(2);
        if(CollectionUtil.isEmpty(taskInfos)){
            return sourceAppPackage;
        }
        String shareAppPackage = activity.getPackageName();
        if(TextUtils.isEmpty(shareAppPackage)){
            return sourceAppPackage;
        }
        // The first task whose base activity comes from another package wins. If every task
        // belongs to this app or lacks a base activity, the result stays "unknown".
        for(ActivityManager.RunningTaskInfo runningTaskInfo : taskInfos){
            if(null != runningTaskInfo.baseActivity){
                String runningTaskPackage = runningTaskInfo.baseActivity.getPackageName();
                if (!shareAppPackage.equals(runningTaskPackage)){
                    sourceAppPackage = runningTaskInfo.baseActivity.getPackageName();
                    break;
                }
            }
        }
        return sourceAppPackage;
    }
}
