package com.alibaba.wireless.detail.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An offer detail URL, through the interceptor the start registers, opens the offer detail screen
 * with the URL's parameters; the video show type is sent on by action instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferDetailInterceptorTest {

    private Activity from;

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        OfferDetailInterceptor interceptor = new OfferDetailInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void anOfferUrlOpensTheDetailScreenWithItsParameters() {
        Nav.from(from).to(Uri.parse("https://native.m.1688.com/detail/page/index.html?offerId=5521&flow=od"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(OfferDetailActivityDX.class.getName(), started.getComponent().getClassName());
        assertEquals("5521", started.getStringExtra("offerId"));
        assertEquals("od", started.getStringExtra("flow"));
        Robolectric.buildActivity(OfferDetailActivityDX.class, started).setup();
    }

    @Test
    public void theVideoShowTypeGoesByAction() {
        Nav.from(from).to(Uri.parse("http://native.m.1688.com/detail/page/index.html?offerId=7&__showType__=videoDetail"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("android.alibaba.action.videooffer", started.getAction());
        assertEquals(from.getPackageName(), started.getPackage());
    }
}
