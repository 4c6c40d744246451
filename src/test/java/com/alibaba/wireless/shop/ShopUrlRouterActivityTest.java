package com.alibaba.wireless.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.shop.activity.ShopUrlRouterActivity;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shop route: a shop page URL sent with the "winport.main" action reaches the shop router,
 * which (with Weex shops switched off, as they are until the config turns them on) opens the
 * native shop with the URL and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopUrlRouterActivityTest {

    private static final String SHOP_URL = "https://winport.m.1688.com/page/index.htm?memberId=b2b-22001";

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aShopUrlOpensTheNativeShop() {
        Application app = RuntimeEnvironment.getApplication();
        Intent route = new Intent("com.alibaba.wirless.action.winport.main")
                .setPackage(app.getPackageName())
                .putExtra("URL", SHOP_URL);
        Intent resolved = new Intent(route).setComponent(route.resolveActivity(app.getPackageManager()));
        assertEquals(ShopUrlRouterActivity.class.getName(), resolved.getComponent().getClassName());

        ShopUrlRouterActivity router = Robolectric.buildActivity(ShopUrlRouterActivity.class, resolved).setup().get();

        Intent shop = shadowOf(router).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.winport.old.main", shop.getAction());
        assertEquals(SHOP_URL, shop.getStringExtra("URL"));
        assertTrue(router.isFinishing());
    }
}
