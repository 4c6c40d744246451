/*
 * Handles the "setNotification" plugin action, which adds a calendar event with a reminder for a
 * given title, content and time window and reports the outcome through the plugin callback. It
 * rejects windows that have already ended by server time. It answers at once when the same title
 * and start time were already recorded, and otherwise asks for calendar write permission before
 * creating the event. The title and start pair is recorded only after the event is created, so a
 * failed or denied attempt can be retried.
 */
package com.alibaba.wireless.event.handler.calendar;

import android.content.Context;
import android.util.Log;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.event.util.CalendarEventUtils;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * 加入提醒
 *
 */
public class AlarmPlugin implements IPlugin {

    /**
     * Plugin name returned by getPluginName; callers address this plugin's actions under it.
     */
    public static final String NAME = "calendar";

    @Action(action = "setNotification")
    public void setNotification(@ContextParam Context context, @Param("notifyTimeOffset") long notifyTimeOffset, @Param("startTime") final long startTime, @Param("endTime") final long endTime, @Param("title") final String title, @Param("content") final String content, @CallbackParam final IPluginCallback callback) {

        // An end time equal to the current server time still passes; only windows that ended
        // strictly before now fail with INVALID_DATE.
        if (TimeStampManager.getServerTime() > endTime) {
            PluginCallBackUtil.callFailed(callback, "INVALID_DATE");
            return;
        }

        if (context != null) {

            // This key, built from the title plus "_AlarmHandler" and the start time, must match
            // what setAlarmTime stores on success; if either side changes, duplicates go
            // undetected. A repeat request answers success without creating a second event.
            if (CalendarEventUtils.alarmHaveSet(AppUtil.getApplication(), CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime)) {
                ToastUtil.showToast("亲，您已设置提醒");
                PluginCallBackUtil.callSuccess(callback);
            } else {

                // The permission task is built on the application context, while event creation
                // below uses the caller's context; the callback fires only after the user answers
                // the permission prompt.
                PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                                new String[]{"android.permission.WRITE_CALENDAR"})
                        .setDescStr("“阿里巴巴”想申请设置日历权限，为您设置提醒")
                        .setCancellable(true)
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {

                                // The offset's sign is dropped, so -600000 and 600000 give the
                                // same reminder lead time.
                                CalendarEventUtils.createCalendarEvent(context, title, content, startTime, endTime, Math.abs(notifyTimeOffset), new CalendarEventUtils.CalendarEventCallback() {
                                    @Override
                                    public void onCalEventCreated(long calId) {
                                        // The pair is recorded only after creation succeeds, and
                                        // alarmHaveSet checks it on later calls.
                                        CalendarEventUtils.setAlarmTime(context, CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime);

                                        PluginCallBackUtil.callSuccess(callback);
                                        ToastUtil.showToast("亲，设置提醒成功");
                                    }

                                    @Override
                                    public void onCalEventFaild(int errorCode) {
                                        ToastUtil.showToast("亲，设置提醒失败(" + errorCode + ")");
                                        PluginCallBackUtil.callFailed(callback, "ERROR");
                                    }
                                });
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("locate", "申请权限失败");
                                // Denial reports the same ERROR code as a failed event creation,
                                // so callers cannot tell the two apart.
                                PluginCallBackUtil.callFailed(callback, "ERROR");
                            }
                        }).execute();

            }
        } else {

            // A null context fails with ERROR and shows no toast.
            PluginCallBackUtil.callFailed(callback, "ERROR");
            return;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }
}
