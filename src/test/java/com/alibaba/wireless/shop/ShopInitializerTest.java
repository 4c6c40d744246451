package com.alibaba.wireless.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.shop.weex.component.AliEmbed;
import com.alibaba.wireless.shop.weex.component.AliLiveFavor;
import com.alibaba.wireless.shop.weex.component.AliRefresh;
import com.alibaba.wireless.shop.weex.component.AliTopBar;
import com.alibaba.wireless.shop.weex.module.ShopTitleModule;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/** The shop's start step registers its Weex components and module and asks for the route lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopInitializerTest {

    @After
    public void tearDown() throws Exception {
        LocalGateway.clear();
        setInit(false);
    }

    /** The app's start may have run the step already in this JVM. */
    private static void setInit(boolean init) throws Exception {
        Field field = ShopInitializer.class.getDeclaredField("mInit");
        field.setAccessible(true);
        field.setBoolean(null, init);
    }

    @Test
    public void registersShopWeexPartsAndFetchesRouteLists() throws Exception {
        setInit(false);
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();

        ShopInitializer.initialize();

        assertEquals(AliEmbed.class, WXSDKEngine.getComponentClass("aliembed"));
        assertEquals(AliRefresh.class, WXSDKEngine.getComponentClass("alirefresh"));
        assertEquals(AliTopBar.class, WXSDKEngine.getComponentClass("aliTopBar"));
        assertEquals(AliLiveFavor.class, WXSDKEngine.getComponentClass("amlive-favor"));
        assertEquals(ShopTitleModule.class, WXSDKEngine.getModuleClass("shopTitle"));

        List<MtopRequest> sent = LocalGateway.requests();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(50);
            sent = LocalGateway.requests();
        }
        boolean asked = false;
        for (MtopRequest request : sent) {
            asked |= "mtop.1688.shop.route.lists".equals(request.getApiName());
        }
        assertTrue(asked);
    }
}
