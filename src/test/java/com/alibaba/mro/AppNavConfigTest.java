package com.alibaba.mro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mro.ma.MroMaActivity;
import com.alibaba.wireless.container.windvane.AliWindvaneActivity;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.launcher.biz.nav.UrlFilter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.roc.app.NativeRocActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The nav config the app ships, set by its configuration at start: the home navigator's scan
 * address opens the scan screen, an offer link of the lists opens the offer detail page, and a
 * white-listed roc page address opens the roc page by the cross-ui action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppNavConfigTest {

    private Application app;
    private Activity from;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NavnReset.startWithAppConfig(app);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void scanAddressOpensTheScanScreen() {
        Navn.from(from).to(Uri.parse("http://scan.m.1688.com/index.htm?spm=a.b.mrotitle.scan"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MroMaActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void offerLinkOpensTheOfferDetail() {
        Navn.from(from).to(Uri.parse("http://detail.m.1688.com/page/index.html?offerId=620001"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(OfferDetailActivityDX.class.getName(), started.getComponent().getClassName());
        assertEquals("620001", started.getStringExtra("offerId"));
    }

    @Test
    public void rocPageAddressOpensTheRocPage() {
        Intent browser = new Intent("com.alibaba.android.browser")
                .putExtra("URL", "http://view.m.1688.com/native/home.html?__positionId__=tools&__pageId__=9")
                .putExtra("__positionId__", "tools").putExtra("__pageId__", "9");
        new UrlFilter().doFilter(from, browser, null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(NativeRocActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("tools", started.getStringExtra("positionId"));
    }

    @Test
    public void aWapAddressWithNoEntryUrlOpensTheWebPage() {
        String wap = "http://ma.m.1688.com/wap?title=Tools";
        new UrlFilter().doFilter(from, new Intent("com.alibaba.android.browser").putExtra("URL", wap), null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(AliWindvaneActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals(wap, started.getStringExtra("URL"));
    }

    @Test
    public void wingHeadPageOpensItsWapAddressWithTheHead() {
        Intent browser = new Intent("com.alibaba.android.browser").putExtra("URL",
                "http://h5.m.1688.com/wingui/page/loadwap/withhead.html?wap=" + Uri.encode("http://view.m.1688.com/cms/page.html") + "&title=T");
        new UrlFilter().doFilter(from, browser, null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("http://view.m.1688.com/cms/page.html?__showtype__=withhead&__showtitle__=T", started.getStringExtra("URL"));
    }
}
