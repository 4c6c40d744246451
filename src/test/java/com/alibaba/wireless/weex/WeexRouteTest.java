package com.alibaba.wireless.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.mro.R;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.RocServiceMappingHandler;
import com.alibaba.wireless.weex.data.WeexRocAction;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A ROC Weex page url, through the page interceptor the container registers, opens the Weex
 * screen, which hosts the page in its fragment; a Weex page the engine cannot show falls back to
 * the web page, and so do a ROC page whose config cannot be loaded and a Weex address whose bundle
 * cannot be fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexRouteTest {
    private static final String PAGE = "https://air.m.example.com/page.html?__weex__=true&__pageId__=77";

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NotLoggedIn.startServices(RuntimeEnvironment.getApplication());
        LocalGateway.clear();
        RocAirInterceptor interceptor = new RocAirInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
        // the page services earlier tests registered and started are not this test's
        for (String field : new String[]{"mServiceMap", "mServiceCmdMap", "mServiceMappingHandlerChain"}) {
            try {
                java.lang.reflect.Field f = DServiceDispatcher.class.getDeclaredField(field);
                f.setAccessible(true);
                Object value = f.get(DServiceDispatcher.getInstance());
                if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else {
                    ((java.util.List<?>) value).clear();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void rocPageUrlOpensTheWeexScreenWithItsFragment() {
        AliWXSDKEngine.initSDKEngine();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(PAGE));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RocAirInterceptor.WX_ACTION, started.getAction());
        assertNotNull(started.getStringExtra("__rocid__"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertEquals(WeexActivity.class.getName(), target.activityInfo.name);

        WeexActivity screen = Robolectric.buildActivity(WeexActivity.class, started).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.weex_root_container) instanceof WeexFragment);
    }

    @Test
    public void aPhoneLinkIsNoWeexPage() {
        assertFalse(RocUtils.isWeex("tel:4008001688"));
    }

    @Test
    public void aRocPageWhoseConfigCannotBeLoadedFallsBackToTheWebPage() throws Exception {
        AliWXSDKEngine.initSDKEngine();
        // what the launcher's Weex task registers
        DServiceDispatcher.getInstance().registerAPI(WeexRocAction.class);
        DServiceDispatcher.getInstance().registerServiceMapping(new RocServiceMappingHandler());
        AtomicReference<Uri> web = NavnReset.catchHost("air.m.example.com");
        Intent intent = new Intent(RocAirInterceptor.WX_ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("URL", PAGE)
                .putExtra("__rocid__", RocDService.generateId());

        WeexActivity screen = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        // the gateway has no page config for it: the page service answers "degrade"
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(screen.isFinishing());
        assertEquals("77", web.get().getQueryParameter("__pageId__"));
        assertEquals("true", web.get().getQueryParameter("wx_degrade"));
    }

    @Test
    public void aPageTheEngineCannotShowFallsBackToTheWebPage() {
        AtomicReference<Uri> web = NavnReset.catchHost("air.m.example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliWeexPageActivity.class)
                .putExtra("weexUrl", PAGE)
                .putExtra("weexBundleUrl", "https://cdn.example.com/page.js");

        AliWeexPageActivity screen = Robolectric.buildActivity(AliWeexPageActivity.class, intent).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals("true", web.get().getQueryParameter("wx_degrade"));
    }

    @Test
    public void withoutBothUrlsThePageGoesStraightToTheWebPage() {
        AtomicReference<Uri> web = NavnReset.catchHost("air.m.example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliWeexPageActivity.class)
                .putExtra("weexUrl", PAGE);

        AliWeexPageActivity screen = Robolectric.buildActivity(AliWeexPageActivity.class, intent).setup().get();

        assertTrue(screen.isFinishing());
        assertNull(screen.findViewById(R.id.weex_root_container));
        assertNotNull(web.get());
    }

    @Test
    public void aWeexAddressThatCannotBeShownFallsBackToTheWebPage() throws Exception {
        AliWXSDKEngine.initSDKEngine();
        // what the launcher's Weex task registers
        DServiceDispatcher.getInstance().registerAPI(WeexRocAction.class);
        DServiceDispatcher.getInstance().registerServiceMapping(new RocServiceMappingHandler());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://air.m.example.com/air.html?wh_weex=true"));
        Intent started = shadowOf(from).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertEquals(WeexActivity.class.getName(), target.activityInfo.name);
        AtomicReference<Uri> web = NavnReset.catchHost("air.m.example.com");

        WeexActivity screen = Robolectric.buildActivity(WeexActivity.class, started).setup().get();
        // its bundle cannot be fetched: the page service answers "degrade"
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("true", web.get().getQueryParameter("wx_degrade"));
    }
}
