package com.alibaba.wireless.roc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.container.windvane.AliWindvaneActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A ROC Weex page address (a position, no page id) opens, through the app's navigation, the ROC
 * Weex screen by the Weex action; when the page can't be shown there, its degraded address
 * (wx_degrade=true) reaches the web container instead of the Weex screen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexRocRouteTest {

    @After
    public void tearDown() {
        NavnReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void weexPageOpensTheRocWeexScreenAndItsFallbackTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
        // what the start's Weex task does
        AliWXSDKEngine.initSDKEngine();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Nav.from(from).to(Uri.parse("https://air.m.shop.example/page.html?__weex__=true&__positionId__=floor"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WeexRocActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        // the gateway has no page config for it: the page falls back to its web page
        WeexRocActivity page = Robolectric.buildActivity(WeexRocActivity.class, started).setup().get();
        assertEquals("floor", page.positionId);
        for (int i = 0; i < 150 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AliWindvaneActivity.class.getName(), app.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertEquals("true", Uri.parse(web.getStringExtra("URL")).getQueryParameter("wx_degrade"));
        assertTrue(page.isFinishing());
    }
}
