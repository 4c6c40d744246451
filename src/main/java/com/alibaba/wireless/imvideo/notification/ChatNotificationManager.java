package com.alibaba.wireless.imvideo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * The one system notification of a video or voice chat: "chat going on" after the home key, or an
 * incoming call on the lock screen. Tapping it opens the intent given (the call screen).
 */
public class ChatNotificationManager {
    private static final String CHANNEL_ID = "video_chat";
    private static final int NOTIFY_ID = 0x1688;
    private static NotificationManager sManager;

    public static void notify(Context context, String title, String content, Intent intent) {
        show(context, title, content, intent, NotificationCompat.VISIBILITY_PRIVATE);
    }

    public static void notifyLockNotification(Context context, String title, String content, Intent intent) {
        show(context, title, content, intent, NotificationCompat.VISIBILITY_PUBLIC);
    }

    public static void cancelNotification() {
        if (sManager != null) {
            sManager.cancel(NOTIFY_ID);
        }
    }

    private static void show(Context context, String title, String content, Intent intent, int visibility) {
        sManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频洽谈", NotificationManager.IMPORTANCE_HIGH));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_call)
                .setContentTitle(title)
                .setContentText(content)
                .setVisibility(visibility)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        sManager.notify(NOTIFY_ID, builder.build());
    }
}
