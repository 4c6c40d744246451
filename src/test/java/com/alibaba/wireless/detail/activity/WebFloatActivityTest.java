package com.alibaba.wireless.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The float web layer loads the page it is given over a see-through window, with the logo
 * loading view over it; once the layer pauses, the logo stops and leaves the main thread idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFloatActivityTest {

    @Test
    public void loadsItsPageAndStopsTheLogoWhenPaused() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        // animation frames come only as the test's clock moves, so the looping logo can't hold the looper
        ShadowChoreographer.setPaused(true);
        NavnReset.reset();
        WhiteListInterceptor whiteList = new WhiteListInterceptor();
        whiteList.setConfig("[\".*\\\\.market\\\\.example\"]");
        Navn.from().registeInterceptor(whiteList.getKey(), whiteList);
        Intent intent = new Intent(app, WebFloatActivity.class)
                .putExtra("url", "https://h5.market.example/float.html").putExtra("alpha", 128);
        ActivityController<WebFloatActivity> controller = Robolectric.buildActivity(WebFloatActivity.class, intent).setup();

        AliWebView web = (AliWebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://h5.market.example/float.html", web.getUrl());
        assertTrue(findLoading(web) instanceof FloatLoadingView);

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, findLoading(web));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void withoutAPageItCloses() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        WebFloatActivity activity = Robolectric.buildActivity(WebFloatActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static View findLoading(ViewGroup web) {
        for (int i = 0; i < web.getChildCount(); i++) {
            if (web.getChildAt(i) instanceof FloatLoadingView) {
                return web.getChildAt(i);
            }
        }
        return null;
    }
}
