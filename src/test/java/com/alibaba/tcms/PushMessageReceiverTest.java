package com.alibaba.tcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.alibaba.tcms.notice.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageReceiverTest {

    @Test
    public void aClickedNotificationOpensTheLauncherScreenAndARemovedOneOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessage message = new PushMessage();
        message.title = "新消息";

        app.sendBroadcast(new Intent("com.alibaba.xpush.notification_remove")
                .setPackage(app.getPackageName()).putExtra("extra_message", message));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("com.alibaba.xpush.notification_click")
                .setPackage(app.getPackageName()).putExtra("extra_message", message));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.mro.home.HomeActivity", started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
