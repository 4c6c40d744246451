/*
 * Builds the fallback Android O+ channel under CHANNEL_DEFAULT, with default importance, public
 * lockscreen visibility and no sound. It reads no user settings, so every call builds the same
 * channel.
 */
package com.alibaba.wireless.msg.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;

@RequiresApi(api = Build.VERSION_CODES.O)
public class DefaultNotificationChannel implements INotificationChannel {
    @Override
    public NotificationChannel createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel =
                new NotificationChannel(channelId(), channelName(), importance);
        notificationChannel.canBypassDnd();
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.canShowBadge();
        // The constructor already took this importance, so the call leaves the channel at
        // IMPORTANCE_DEFAULT.
        notificationChannel.setImportance(importance);
        // 其他通道不发声
        notificationChannel.setSound(null, null);
        return notificationChannel;
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_DEFAULT;
    }

    @Override
    public String channelName() {
        return "其他通知";
    }
}
