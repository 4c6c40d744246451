package com.alibaba.wireless.im.service.backpush;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.innerpush.pushchannel.WWNormalNotificationChannel;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.page.chat.ChatActivity;

/**
 * System notifications of new IM messages: one per conversation (a newer message replaces the
 * conversation's notice); tapping it opens the chat.
 */
public class MsgNotifyManager {
    private static final MsgNotifyManager sInstance = new MsgNotifyManager();

    public static MsgNotifyManager getInstance() {
        return sInstance;
    }

    public void sendNotify(String ccode, String channelType, String title, String content, Bundle bundle, FullLinkPushContext context) {
        Application app = AppUtil.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        WWNormalNotificationChannel channel = new WWNormalNotificationChannel();
        manager.createNotificationChannel(channel.createNotificationChannel());

        Intent intent = new Intent(app, ChatActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("ccode", ccode);
        intent.putExtra("datasourceType", channelType);
        intent.putExtra("bizType", 11152);
        intent.setData(Uri.parse("http://tb.cn/n/im/dynamic/chat.html"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(app, ccode == null ? 0 : ccode.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channel.channelId())
                .setSmallIcon(R.drawable.wave_avatar_online_small)
                .setContentTitle(TextUtils.isEmpty(title) ? app.getString(R.string.wave_new_message) : title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(ccode, 0, builder.build());
    }
}
