package com.alibaba.wireless.msg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaobaoIntentServiceTest {

    @Test
    public void anAgooMessageIsPassedOnInsideTheAppAndAnEmptyOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class).create().get();

        Intent empty = new Intent();
        service.onMessage(app, empty);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        Intent push = new Intent();
        push.putExtra("body", "{\"message\":{\"title\":\"t\"}}");
        push.putExtra("message_source", "accs");
        service.onMessage(app, push);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(TaobaoIntentService.ACTION, sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals("onMessage", sent.get(0).getStringExtra("command"));
        assertEquals("accs", sent.get(0).getStringExtra("channel"));
        assertEquals("{\"message\":{\"title\":\"t\"}}", sent.get(0).getStringExtra("message"));
    }
}
