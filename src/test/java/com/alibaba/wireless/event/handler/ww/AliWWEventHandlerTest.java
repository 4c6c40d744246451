package com.alibaba.wireless.event.handler.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.container.windvane.AliWangWangHandler;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A web page's AliWangWang bridge reaches the "ww" event: openWW opens the chat with the seller
 * about the offer, on the default site when the page names none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWWEventHandlerTest {

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void openWWFromAPageOpensTheChatAboutTheOffer() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NavnReset.reset();
        AtomicReference<Uri> chat = NavnReset.catchHost("wangwang.m.1688.com");
        // as EventHandlerRegister and the bridge's aliwvjsbridge.properties register them
        PluginCenter.getInstance().registerPlugin(AliWWEventHandler.NAME, AliWWEventHandler::new);
        WVPluginManager.registerPlugin("AliWangWang", AliWangWangHandler.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AliWebView webView = new AliWebView(page);

        assertTrue(WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView,
                "hybrid://AliWangWang:1/openWW?{\"id\":\"seller1\",\"offerId\":\"42\"}"));

        assertEquals("seller1", chat.get().getQueryParameter("id"));
        assertEquals("cnalichn", chat.get().getQueryParameter("siteid"));
        assertEquals("42", chat.get().getQueryParameter("offerId"));
    }
}
