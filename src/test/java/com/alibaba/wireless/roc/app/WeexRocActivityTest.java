package com.alibaba.wireless.roc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A Weex page whose page config can't be had falls back: the page reopens its URL as a web page
 * (wx_degrade=true), closes, and its monitor counts a fallback rather than a blank screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexRocActivityTest {

    @After
    public void tearDown() {
        NavnReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void pageWithoutConfigFallsBackToItsWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.reset();
        AtomicReference<Uri> opened = NavnReset.catchHost("weex.test.example");
        Intent intent = new Intent(app, WeexRocActivity.class)
                .putExtra("URL", "https://weex.test.example/roc/index.html?__positionId__=floor&__pageId__=42")
                .putExtra("__positionId__", "floor")
                .putExtra("__pageId__", "42");

        WeexRocActivity activity = Robolectric.buildActivity(WeexRocActivity.class, intent).setup().get();
        for (int i = 0; i < 150 && opened.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(opened.get());
        assertEquals("true", opened.get().getQueryParameter("wx_degrade"));
        assertEquals("42", opened.get().getQueryParameter("__pageId__"));
        assertTrue(activity.isFinishing());
        WeexRocFragment fragment = (WeexRocFragment) activity.mFragment;
        assertEquals(1.0, fragment.mAppMonitor.getDegrade(), 0);
    }

    @Test
    public void aRecreatedWeexPageKeepsOnePage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        Intent intent = new Intent(app, AliWeexActivity.class).putExtra("url", "https://weex.test.example/page.html");

        ActivityController<AliWeexActivity> controller = Robolectric.buildActivity(AliWeexActivity.class, intent).setup();
        controller.recreate();

        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            pages += fragment.getId() == R.id.fragment_container ? 1 : 0;
        }
        assertEquals(1, pages);
    }
}
