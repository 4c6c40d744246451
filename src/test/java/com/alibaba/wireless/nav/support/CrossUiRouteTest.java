package com.alibaba.wireless.nav.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.app.NativeRocActivity;
import com.alibaba.wireless.util.AppUtil;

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
 * A cross-ui page address (a wap host with a position id and no Weex parameter) opens, through the
 * app's navigation, the roc page by the cross-ui action, showing the page of that position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrossUiRouteTest {

    @After
    public void tearDown() {
        NavnReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void crossUiAddressOpensTheRocPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Nav.from(from).to(Uri.parse("http://view.m.1688.com/native/home.html?__positionId__=tools&__pageId__=9"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(NativeRocActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        NativeRocActivity page = Robolectric.buildActivity(NativeRocActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("tools", page.getSupportFragmentManager().findFragmentByTag("weex").getArguments().getString("__positionId__"));
    }
}
