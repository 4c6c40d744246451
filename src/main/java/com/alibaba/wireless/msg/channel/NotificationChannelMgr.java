/*
 * Process-wide registry that creates Android notification channels from INotificationChannel
 * descriptions and removes retired ones. The single instance is built eagerly and holds the system
 * NotificationManager taken from the application. addChannel builds a channel only the first time
 * its id is seen, and deleteOldChannels drops the two old ids when they exist.
 */
package com.alibaba.wireless.msg.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.im.service.innerpush.pushchannel.INotificationChannel;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashSet;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelMgr {
    private final static NotificationChannelMgr MGR = new NotificationChannelMgr();
    private NotificationManager notificationManager;
    /**
     * Ids already handled in this process; the set lives only in memory, so it starts empty after
     * each restart.
     */
    private Set<String> channelIds = new HashSet<>();

    private NotificationChannelMgr() {
        notificationManager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationChannelMgr getInstance() {
        return MGR;
    }

    /**
     * 添加新的channel
     *
     * @param iNotificationChannel
     */
    public void addChannel(INotificationChannel iNotificationChannel) {
        if (iNotificationChannel == null) {
            return;
        }
        String channelId = iNotificationChannel.channelId();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        //防止重复创建同名的 notificationChannel
        if (!channelIds.add(channelId)) {
            return;
        }
        NotificationChannel channel = iNotificationChannel.createNotificationChannel();
        if (channel == null) {
            return;
        }
        notificationManager.createNotificationChannel(channel);
    }

    public void deleteOldChannels() {
        // Each old channel is deleted only if the system currently has it.
        if (notificationManager.getNotificationChannel(AliChannelConstants.CHANNEL_AGOO_OLD) != null) {
            notificationManager.deleteNotificationChannel(AliChannelConstants.CHANNEL_AGOO_OLD);
        }
        if (notificationManager.getNotificationChannel(AliChannelConstants.CHANNEL_WW_OLD) != null) {
            notificationManager.deleteNotificationChannel(AliChannelConstants.CHANNEL_WW_OLD);
        }
    }

}
