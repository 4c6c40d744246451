package com.alibaba.wireless.msg.messagev2.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mro.home.HomeActivity;
import com.alibaba.wireless.msg.init.MsgInit;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.push.AgooPushMessageReciever;
import com.alibaba.wireless.msg.push.TaobaoIntentService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A push message handed to the push receiver the way the push SDK hands it reaches the listeners
 * that messaging's start adds: it shows its notification, whose tap opens the home screen on the
 * message's link, and a message-box message counts as unread in its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyPushMessageListenerTest {

    @Test
    public void pushedMessageIsNotifiedAndTapOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        LocalGateway.put("mtop.1688.wireless.msg.getChannelDefineByCodeList", null,
                "{\"data\":{\"modelList\":[{\"channelDefineId\":\"77\",\"code\":\"promo\",\"channelDefineName\":\"Offers\"}]}}");
        MsgInit.init(app);
        int unreadBefore = ChannelServiceImpl.getInstance().getUnreadCount();

        Intent intent = new Intent(TaobaoIntentService.ACTION);
        intent.putExtra("command", "onMessage");
        intent.putExtra("message", "{\"channelDefineId\":\"promo\",\"channelName\":\"Promo\","
                + "\"message\":{\"messageId\":5,\"title\":\"Sale\",\"content\":\"Tools at half price\","
                + "\"detailUrl\":\"https://sale.example/tools\",\"extra\":{\"isMsgBox\":\"1\"}}}");
        new AgooPushMessageReciever().onReceive(app, intent);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(20);
            shown = shadowOf(manager).getNotification(123);
        }
        assertNotNull(shown);
        assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://sale.example/tools", tap.getStringExtra("detailLink"));
        // (messaging's start may have run before in this process, adding its listeners again)
        assertTrue(ChannelServiceImpl.getInstance().getUnreadCount() > unreadBefore);
    }
}
