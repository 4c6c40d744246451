/*
 * Schedules a SystemMessage to come back to the app at its client show time through the system
 * AlarmManager. A caller gets the shared instance and calls putMessageInAlarmList. That call
 * fetches AlarmManager on first use, wraps the message in a broadcast PendingIntent aimed at
 * AlarmMessageReceiver, and sets an RTC_WAKEUP alarm for that time.
 */
package com.alibaba.wireless.msg.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmMessageManager {
    private Context mContext;
    private AlarmManager mAlarmManager;

    public AlarmMessageManager(Context context) {
        mContext = context;
    }

    private static AlarmMessageManager mInstance;

    /**
     * The first context passed in is kept, and later calls return that same instance and ignore
     * their argument.
     */
    public static AlarmMessageManager instance(Context context) {
        if (mInstance == null) {
            mInstance = new AlarmMessageManager(context);
        }
        return mInstance;
    }

    private void initAlarmManager() {
        if (null == mAlarmManager) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
    }

    private PendingIntent createPendingIntent(SystemMessage message) {
        Intent intent = new Intent(AlarmMessageReceiver.ACTION_MESSAGE_ALARM);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(AlarmMessageReceiver.KEY_MESSAGE_TO_ALARM, message);
        // The message id cast to int is the request code, so each id gets its own PendingIntent,
        // and setting an alarm again for the same id replaces the earlier one.
        return PendingIntent.getBroadcast(mContext, (int)message.getMessageId(), intent, 0);
    }

    public void putMessageInAlarmList(SystemMessage message) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Log.d("AlarmMessageManager", "alarm at " + dateFormat.format(new Date(message.getClientShowTime())));
        initAlarmManager();
        mAlarmManager.set(AlarmManager.RTC_WAKEUP
                , message.getClientShowTime()
                , createPendingIntent(message));
    }
}
