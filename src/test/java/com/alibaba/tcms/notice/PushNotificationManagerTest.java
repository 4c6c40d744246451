package com.alibaba.tcms.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.mro.R;
import com.alibaba.tcms.service.XPushMessageHandleService;
import com.alibaba.wxlib.util.SysUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * A push message handed to the push notification manager reaches the notification service, which
 * shows it: two messages from one sender are summed up as "sender sent 2 messages".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationManagerTest {

    private static PushMessage message(String id, String content) {
        PushMessage message = new PushMessage();
        message.msgId = id;
        message.appId = RuntimeEnvironment.getApplication().getPackageName();
        message.title = "旺旺";
        message.content = content;
        message.notifyId = 7;
        message.smallIconId = R.drawable.wave_avatar_online;
        return message;
    }

    @Test
    public void aPushShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SysUtil.setApplication(app);
        PushNotificationManager manager = PushNotificationManager.getInstance(app);
        manager.clearUnreadCount();
        manager.showNotification(message("1", "【shop01】在吗"));
        manager.showNotification(message("2", "【shop01】有货吗"));

        // the manager posts the notification half a second later on its push thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowApplication shadowApp = shadowOf(app);
        Intent handle = null;
        for (int i = 0; i < 50 && handle == null; i++) {
            Thread.sleep(50);
            handle = shadowApp.getNextStartedService();
        }
        assertNotNull(handle);
        assertEquals(XPushMessageHandleService.class.getName(), handle.getComponent().getClassName());
        Robolectric.buildService(XPushMessageHandleService.class, handle).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the service shows it on its worker thread
        for (int i = 0; i < 200 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("旺旺", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("shop01发来2条消息", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
