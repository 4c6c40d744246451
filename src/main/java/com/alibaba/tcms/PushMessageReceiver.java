/*
 * Broadcast receiver for push notification clicks and removals. onReceive switches on the intent
 * action, counts clicks through AppMonitorWrapper and passes the PushMessage extra to a public
 * callback. The click callback brings the app's launcher activity forward in a new task, and
 * removal is only logged. Any Throwable raised while handling a broadcast is caught and ignored.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.notice.PushMessage;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;

public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
        // A null intent or empty action is skipped before the switch, since switching on a null
        // string throws. Unknown actions match no case and do nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            switch (action) {
                case "com.alibaba.xpush.notification_click":
                    AppMonitorWrapper.counterCommit("XPush", "NotificationClick", 1);
                    onNotificationClicked(context, intent.<PushMessage>getParcelableExtra("extra_message"));
                    break;
                case "com.alibaba.xpush.notification_remove":
                    onNotificationRemoved(context, intent.<PushMessage>getParcelableExtra("extra_message"));
                    break;
            }
        }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * 当点击通知时回调
     * {@link PushMessage}
     */
    public void onNotificationClicked(Context context, PushMessage message) {        
        // The launcher intent is built from the application's own package. NEW_TASK is required
        // because the receiver's context is not an activity.
        Intent intent = SysUtil.getLauncherIntent(context.getApplicationContext(),
                context.getApplicationContext().getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当通知被滑动删除时回调
     * {@link PushMessage}
     */
    public void onNotificationRemoved(Context context, PushMessage message) {
        PushLog.d(TAG, "onNotificationRemoved:" + message);
    }
}
