package com.alibaba.wireless.plugin.bridge.weex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A plugin page's global event reaches the pages that listen to it, and no others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalEventApiTest {

    static class Recorder extends CallbackContext {
        final List<String> got = new ArrayList<>();

        @Override
        public void success(BridgeResult data) {
            got.add("success");
        }

        @Override
        public void fail(BridgeResult data) {
            got.add("fail:" + data.getErrorCode());
        }

        @Override
        public void notify(BridgeResult data) {
            got.add("notify:" + data.getOrigalResult());
        }
    }

    private GlobalEventApi page() {
        GlobalEventApi api = new GlobalEventApi();
        api.initialize(RuntimeEnvironment.getApplication(), null);
        return api;
    }

    @Test
    public void eventFiredOnOnePageIsNotifiedToListenersOfThatName() {
        GlobalEventApi listening = page();
        GlobalEventApi other = page();
        GlobalEventApi firing = page();
        Recorder paid = new Recorder();
        Recorder shipped = new Recorder();
        listening.addListener("{\"eventName\":\"order.paid\"}", paid);
        other.addListener("{\"eventName\":\"order.shipped\"}", shipped);

        Recorder fire = new Recorder();
        firing.fireEvent("{\"eventName\":\"order.paid\",\"info\":{\"id\":7}}", fire);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", fire.got.get(0));
        assertEquals(2, paid.got.size());
        JSONObject event = JSONObject.parseObject(paid.got.get(1).substring("notify:".length()));
        assertEquals("global", event.getString("scope"));
        assertEquals("order.paid", event.getString("name"));
        assertEquals(7, event.getJSONObject("info").getIntValue("id"));
        assertEquals(1, shipped.got.size());

        listening.removeListener("{\"eventName\":\"order.paid\"}", new Recorder());
        firing.fireEvent("{\"eventName\":\"order.paid\"}", new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, paid.got.size());
    }

    @Test
    public void tooLargeEventIsRefused() {
        Recorder fire = new Recorder();
        StringBuilder big = new StringBuilder("{\"eventName\":\"x\",\"info\":\"");
        while (big.length() < 1048576) {
            big.append("0123456789");
        }
        page().fireEvent(big.append("\"}").toString(), fire);
        assertTrue(fire.got.get(0), fire.got.get(0).equals("fail:RAP_INVALID_PARAM"));
    }
}
