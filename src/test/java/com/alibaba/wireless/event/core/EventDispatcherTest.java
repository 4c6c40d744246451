package com.alibaba.wireless.event.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.wireless.event.handler.IEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Protocols registered through an event center with a source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    public static class CartCard implements IEventHandler {
        int refreshes;

        @Action(action = "refresh", runOnUiThread = true)
        public void refresh(EventContext context) {
            refreshes++;
        }
    }

    @Test
    public void aHandlerWithALiveSourceStillReceivesEventsAfterAGarbageCollection() {
        EventCenter center = new EventCenter(RuntimeEnvironment.getApplication());
        Object source = new Object();
        CartCard cart = new CartCard();
        center.registerEventProtocol(source, "cart", "refresh", "cartCard", cart);
        WeakReference<Object> probe = new WeakReference<>(new Object());
        for (int i = 0; i < 10 && probe.get() != null; i++) {
            System.gc();
        }

        center.sendEvent("cart", "refresh", null, "cartCard");
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();

        assertEquals(1, cart.refreshes);
        Reference.reachabilityFence(source);
    }
}
