package com.alibaba.wireless.msg.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.wireless.msg.channel.AliChannelConstants;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start of messaging: the default and push notification channels are registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgInitTest {

    @Test
    public void initRegistersDefaultAndPushChannels() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);

        MsgInit.init(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(AliChannelConstants.CHANNEL_DEFAULT));
        NotificationChannel push = manager.getNotificationChannel(AliChannelConstants.CHANNEL_AGOO);
        assertEquals("消息推送通知", push.getName());
        // Nobody is logged in, so the user's vibrate setting is off and the channel gets no pattern.
        assertNull(push.getVibrationPattern());
    }
}
