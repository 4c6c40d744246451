/*
 * Builds the Android 8+ channel for ordinary IM notifications. It uses the same high-importance,
 * Do Not Disturb, lock-screen, badge, vibration and light settings as the business channel, but
 * has its own id, name and bundled sound.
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
public class WWNormalNotificationChannel implements INotificationChannel {
    /**
     * This id differs from WWNotificationChannel's id by spelling, so the two register as separate
     * channels even though both constants are named CHANNEL_WW.
     */
    public static final String CHANNEL_WW = "alibaba_im_notification";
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

        // Same im_push resource URI that MessageServiceImpl.getSoundUri and getPushSoundUri build.
        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        return channel;
    }

    @Override
    public String channelId() {
        return CHANNEL_WW;
    }

    @Override
    public String channelName() {
        return "旺旺消息通知";
    }
}
