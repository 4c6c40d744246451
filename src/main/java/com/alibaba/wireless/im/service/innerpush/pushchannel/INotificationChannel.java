package com.alibaba.wireless.im.service.innerpush.pushchannel;

import android.app.NotificationChannel;

/**
 * A notification channel the app registers (Android O and later): its id, its name and how it is
 * built.
 */
public interface INotificationChannel {
    NotificationChannel createNotificationChannel();

    String channelId();

    String channelName();
}
