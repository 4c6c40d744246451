/*
 * Builds the Android O+ notification channel for pushed messages under CHANNEL_AGOO, with default
 * importance, public lockscreen visibility and badges enabled. Sound and vibration follow the
 * user's message settings, read from MessageServiceImpl at the moment the channel is built.
 */
package com.alibaba.wireless.msg.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AgooNotificationChannel implements INotificationChannel {
    @Override
    public NotificationChannel createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel =
                new NotificationChannel(channelId(), channelName(), importance);

        notificationChannel.canBypassDnd();
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setShowBadge(true); //是否允许桌面图标显示角标
        // Android keeps a channel's sound and vibration once it exists under an id, so settings
        // changed later do not reach a CHANNEL_AGOO channel that was already created.
        updateNotifyData(notificationChannel);
        return notificationChannel;
    }

    private void updateNotifyData(NotificationChannel notificationChannel) {
        if (notificationChannel == null) {
            return;
        }
        boolean notificationSound = MessageServiceImpl.getInstance().getMessageNotificationSound();
        boolean notificationVibrate = MessageServiceImpl.getInstance().getMessageNotificationVibrate();
        // Android reads this as alternating off/on times in milliseconds: wait 0, vibrate 100,
        // pause 200, vibrate 300.
        long[] vibratePatter = new long[]{0, 100, 200, 300};
        if (notificationSound) {
            notificationChannel.setSound(MessageServiceImpl.getInstance().getMobileSystemSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            // A null sound makes the channel silent.
            notificationChannel.setSound(null, null);
        }
        // With vibration turned off, no pattern is set and the channel keeps its default.
        if (notificationVibrate) {
            notificationChannel.setVibrationPattern(vibratePatter);
        }
    }

    @Override
    public String channelId() {
        return AliChannelConstants.CHANNEL_AGOO;
    }

    @Override
    public String channelName() {
        return "消息推送通知";
    }
}
