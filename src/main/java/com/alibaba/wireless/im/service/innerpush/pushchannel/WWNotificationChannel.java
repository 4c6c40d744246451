/*
 * Builds the Android 8+ channel for system notifications. It alerts like the other IM channels but
 * plays the device's default notification sound instead of a bundled file.
 */
package com.alibaba.wireless.im.service.innerpush.pushchannel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.service.message.MessageServiceImpl;

/**
 * 消息通知
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class WWNotificationChannel implements INotificationChannel {
    /**
     * Not the same string as WWNormalNotificationChannel.CHANNEL_WW, although both constants share
     * the name, so refer to each through its class.
     */
    public static final String CHANNEL_WW = "alibaba_im_noitification";
    @Override
    public NotificationChannel createNotificationChannel() {

        //创建通道
        NotificationChannel channel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        channel.setBypassDnd(true);
        //是否绕过免打扰模式
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        //通道启用后，设置震动模式


        channel.setVibrationPattern(vibrationPattern);
        channel.enableLights(true);
        // The default ringtone URI is read when the channel is built, and that URI is the sound
        // stored with the channel.
        channel.setSound(MessageServiceImpl.getInstance().getMobileSystemSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return channel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW;
    }

    @Override
    public String channelName() {
        return "系统通知";
    }
}
