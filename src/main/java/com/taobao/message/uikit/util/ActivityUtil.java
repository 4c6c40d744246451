// Stand-in for the message UI kit's activity helper (com.taobao.message.uikit.util.ActivityUtil).
package com.taobao.message.uikit.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

    /** How many activities the task of the given activity holds; 0 when it can't be told. */
    public static int getActivityNumInCurTask(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.taskId == activity.getTaskId()) {
                return info.numActivities;
            }
        }
        return 0;
    }
}
