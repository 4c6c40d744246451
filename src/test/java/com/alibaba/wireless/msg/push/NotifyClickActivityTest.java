package com.alibaba.wireless.msg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.mro.home.HomeActivity;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A tapped push notification opens the home screen on the message's detail link and tells the
 * message receiver of the message, marked as notified; then the click screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyClickActivityTest {

    @Test
    public void tappedMessageOpensHomeOnItsLinkAndIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Intent tapped = new Intent(app, NotifyClickActivity.class).putExtra("body",
                "{\"message\":{\"channelId\":\"trade\",\"detailUrl\":\"https://trade.example/order?id=7\"}}");

        NotifyClickActivity click = Robolectric.buildActivity(NotifyClickActivity.class, tapped).create().get();

        Intent home = shadowOf(click).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://trade.example/order?id=7", home.getStringExtra("detailLink"));
        assertEquals("trade", home.getStringExtra("channelId"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent message = sent.get(sent.size() - 1);
        assertEquals(TaobaoIntentService.ACTION, message.getAction());
        assertTrue(message.getStringExtra("message"), message.getStringExtra("message").contains("\"detailUrl\":\"https://trade.example/order?id=7\""));
        assertTrue(click.isFinishing());
    }

    @Test
    public void tapWithoutMessageOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);

        NotifyClickActivity click = Robolectric.buildActivity(NotifyClickActivity.class,
                new Intent(app, NotifyClickActivity.class)).create().get();

        assertEquals(HomeActivity.class.getName(), shadowOf(click).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click.isFinishing());
    }
}
