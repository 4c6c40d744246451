// Stand-in for the XPush SDK's alarm timer (com.alibaba.tcms.notice.AlarmTimerManager): a message
// due later is shown when its time comes, from the push handler thread.
package com.alibaba.tcms.notice;

import android.content.Context;
import android.os.SystemClock;

public class AlarmTimerManager {

    private static AlarmTimerManager instance;
    private final Context context;

    private AlarmTimerManager(Context context) {
        this.context = context;
    }

    public static synchronized AlarmTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmTimerManager(context);
        }
        return instance;
    }

    /** Shows the message at triggerAtTime (wall-clock milliseconds). */
    public void setAlarmTimes(long triggerAtTime, final PushMessage message) {
        long delay = Math.max(0, triggerAtTime - System.currentTimeMillis());
        XPushHandlerThread.getInstance().getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                PushNotificationManager.getInstance(context).runNotification(message);
            }
        }, instance, SystemClock.uptimeMillis() + delay);
    }

    /** Drops the alarms not yet due. */
    public static synchronized void recycle() {
        if (instance != null) {
            XPushHandlerThread.getInstance().getHandler().removeCallbacksAndMessages(instance);
            instance = null;
        }
    }
}
