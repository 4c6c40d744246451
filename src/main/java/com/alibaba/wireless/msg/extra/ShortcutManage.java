package com.alibaba.wireless.msg.extra;

import android.app.Notification;
import android.content.Context;

import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;

/**
 * The unread badge of the launcher icon: a posted push notification carries the count of unread
 * messages, which launchers that show badges read from it.
 */
public class ShortcutManage {

    private static final ShortcutManage INSTANCE = new ShortcutManage();

    public static ShortcutManage getInstance() {
        return INSTANCE;
    }

    public static int getUnreadCount() {
        return ChannelServiceImpl.getInstance().getUnreadCount();
    }

    public void applyNotification(Context context, Notification notification, int count) {
        if (notification != null) {
            notification.number = count;
        }
    }
}
