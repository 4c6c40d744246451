/*
 * Builds the Android 8+ channel for video chat alerts, configured like the other IM channels but
 * ringing with the bundled vc_rings sound.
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

@RequiresApi(api = Build.VERSION_CODES.O)
public class WWVideoChatNotificationChannel implements INotificationChannel {
    /**
     * This constant shares its name with WWBusinessNotificationChannel's but holds a different id,
     * so the two are separate channels.
     */
    public static final String CHANNEL_WW_BUSINESS = "alibaba_video_chat_notification";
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

        // Same android.resource URI form as the other channels, pointing at the vc_rings raw
        // resource.
        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.vc_rings), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        return channel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW_BUSINESS;
    }

    @Override
    public String channelName() {
        // Same display name as WWBusinessNotificationChannel, so the system settings list two
        // channels under one label even though their ids differ.
        return "个人重要消息通知";
    }
}
