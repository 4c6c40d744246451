package com.alibaba.wireless.msg.init;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.msg.channel.AgooNotificationChannel;
import com.alibaba.wireless.msg.channel.DefaultNotificationChannel;
import com.alibaba.wireless.msg.channel.NotificationChannelMgr;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.messagev2.listener.NotifyChangeMessageListener;
import com.alibaba.wireless.msg.messagev2.listener.NotifyPushMessageListener;
import com.alibaba.wireless.msg.messagev2.listener.StorePushMessageListener;

/**
 * Starts messaging: registers the notification channels that push messages are shown on and the
 * listeners that the push dispatcher hands each arrived message to (store, channel change, notify).
 */
public class MsgInit {

    /** The config-center group that holds the channel definitions; the app sets it at start. */
    public static String CHANEL_DEFINE_BIZ_GROUP;

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelMgr.getInstance().addChannel(new DefaultNotificationChannel());
            NotificationChannelMgr.getInstance().addChannel(new AgooNotificationChannel());
        }
        MessageDispatcher dispatcher = MessageDispatcher.pushMessageDispatchInstance();
        dispatcher.addMessageListener(new StorePushMessageListener());
        dispatcher.addMessageListener(new NotifyChangeMessageListener());
        dispatcher.addMessageListener(new NotifyPushMessageListener());
    }
}
