package com.alibaba.wireless.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Weex shop page, opened by the "com.alibaba.wireless.action.shop" action the shop router
 * sends for a Weex-style shop: without a Weex engine it degrades to the native shop with the same
 * URL, and a request without a shop URL closes with nothing opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopRenderActivityTest {

    private static final String SHOP_URL = "https://winport.m.1688.com/page/index.htm?memberId=b2b-22001";

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    private Intent routed(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alibaba.wireless.action.shop").setPackage(app.getPackageName());
        if (url != null) {
            intent.putExtra("URL", url);
        }
        intent.putExtra("memberId", "b2b-22001");
        intent.putExtra("indexUrl", "https://market.m.1688.com/shop/index.html?wh_weex=true");
        intent.putExtra("routerDuration", 12L);
        return new Intent(intent).setComponent(intent.resolveActivity(app.getPackageManager()));
    }

    @Test
    public void withoutAWeexEngineTheNativeShopOpens() {
        Intent intent = routed(SHOP_URL);
        assertEquals(ShopRenderActivity.class.getName(), intent.getComponent().getClassName());

        ShopRenderActivity activity = Robolectric.buildActivity(ShopRenderActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.winport.old.main", shop.getAction());
        assertEquals(SHOP_URL, shop.getStringExtra("URL"));
    }

    @Test
    public void withoutAShopUrlNothingOpens() {
        ShopRenderActivity activity = Robolectric.buildActivity(ShopRenderActivity.class, routed(null)).create().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
