package com.alibaba.wireless.ut.extra.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A link's promotion parameter is kept for a day and the link goes on; a link without one keeps
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CpsInterceptorTest {

    @Test
    public void keepsTheLinksPromotionParameter() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        CpsInterceptor interceptor = new CpsInterceptor();

        assertFalse(interceptor.intercept(RuntimeEnvironment.getApplication(), Uri.parse("https://m.example/offer?id=1"), null));
        assertNull(new CpsStore().getCps());

        assertFalse(interceptor.intercept(RuntimeEnvironment.getApplication(), Uri.parse("https://m.example/offer?id=1&cps=abc"), null));
        CpsStore store = new CpsStore();
        assertEquals("abc", store.getCps());
        assertTrue(store.inCacheTime());
        assertEquals(24L * 60 * 60 * 1000, store.getCacheInterval());
    }
}
