package com.alibaba.wireless.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the start path reads from the config centre before any config has arrived: share token
 * lengths fall back to their constants and shop pages stay native.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareStartConfigTest {

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shareSettingsFallBackWithoutConfig() {
        assertArrayEquals(new int[]{13, ShareConfig.ZHI_TOKEN_DEFALT_LENGTH}, ShareConfig.getTokenLengthArray());
        assertEquals(12, ShareConfig.getTokenLength());
        assertEquals(11, ShareConfig.getAli1688TokenLength());
        assertFalse(ShareConfig.isIsWXshield());
        assertFalse(ShareConfig.shouldShowShareMoreBtn());
        assertEquals("", ShareConfig.getShareCustomTemplate(""));
    }

    @Test
    public void shopRoutingStaysNativeUntilConfigured() {
        ShopSpaceXConfig.init();
        assertTrue(ShopSpaceXConfig.allWeexDisable());
        assertFalse(ShopSpaceXConfig.allWeexEnabled());
        assertEquals(2, ShopSpaceXConfig.renderStackSize());
        assertFalse(ShopSpaceXConfig.nativePrefetch());
    }
}
