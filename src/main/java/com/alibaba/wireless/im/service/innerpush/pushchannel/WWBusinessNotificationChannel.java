/*
 * Builds the Android 8+ channel for important personal IM notifications. The channel has high
 * importance, passes Do Not Disturb, is hidden on the lock screen, shows a badge, and uses
 * vibration, lights and a sound bundled in the app. channelId and channelName supply the
 * constructor, so the channel's identity is the constant below.
 */
package com.alibaba.wireless.im.service.innerpush.pushchannel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

/**
 * 消息通知
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class WWBusinessNotificationChannel implements INotificationChannel {
    public static final String CHANNEL_WW_BUSINESS = "alibaba_im_business_notification";

    @Override
    public NotificationChannel createNotificationChannel() {

        //创建通道
        NotificationChannel channel = new NotificationChannel(channelId(), channelName(), NotificationManager.IMPORTANCE_HIGH);
        channel.setBypassDnd(true);
        //是否绕过免打扰模式
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        // Android reads this as alternating off/on durations in milliseconds, starting with a
        // delay: wait 100, vibrate 200, pause 300, and so on.
        long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        //通道启用后，设置震动模式

        channel.setVibrationPattern(vibrationPattern);
        channel.enableLights(true);

        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push_important), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        return channel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW_BUSINESS;
    }

    @Override
    public String channelName() {
        return "个人重要消息通知";
    }
}
