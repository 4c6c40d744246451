package com.alibaba.wireless.wangwang.cybertron.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.WWActivator;
import com.taobao.message.kit.util.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The IM bundle's start registers the chat's cybertron components by name: the buyer's welcome
 * panel lists the seller's offers from its data, and the coupon component takes the coupon
 * through the widget API and hides once it is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WWComponentsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new WWActivator().localBundleInit();
    }

    @Test
    public void theBuyerPanelListsTheSellersOffers() throws Exception {
        RocUIComponent buyer = ComponentRegister.get("ww_reception_buyer");
        ViewGroup panel = (ViewGroup) buyer.getView();
        buyer.setData("{\"title\":\"本店新品\",\"offers\":[{\"subject\":\"螺丝\",\"price\":\"2.5\"},{\"subject\":\"扳手\"}]}");

        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("本店新品", ((TextView) panel.getChildAt(0)).getText().toString());
        ViewGroup offers = (ViewGroup) panel.getChildAt(1);
        assertEquals("螺丝  ¥2.5", ((TextView) offers.getChildAt(0)).getText().toString());
        assertEquals("扳手", ((TextView) offers.getChildAt(1)).getText().toString());
    }

    @Test
    public void theCouponIsTakenAndThenHidden() throws Exception {
        RocUIComponent coupon = ComponentRegister.get("ww_acquire_coupon");
        ViewGroup view = (ViewGroup) coupon.getView();
        view.getClass().getField("sellerId").set(view, "seller01");
        coupon.setData("{\"result\":{\"coupon\":{\"title\":\"满100减10\",\"amount\":\"10\"}}}");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("满100减10  ¥10", ((TextView) view.getChildAt(0)).getText().toString());

        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}");
        view.getChildAt(1).performClick();
        for (int i = 0; i < 50 && view.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("领取成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(LocalGateway.requests().get(0).getData().contains("seller01"));
    }
}
