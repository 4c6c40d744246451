package com.alibaba.wireless.search.dynamic.dinamic.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import mtopsdk.mtop.intf.LocalGateway;

/** The result list's Dinamic events: the hot view's supplier panel, the shop coupon claim. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDinamicEventsTest {

    @Test
    public void theSupplierPanelIsAddedToTheCardUnderTheRenderContainer() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DinamicRenderContainer container = new DinamicRenderContainer(activity);
        FrameLayout card = new FrameLayout(activity);
        FrameLayout row = new FrameLayout(activity);
        View hotView = new View(activity);
        container.addView(card);
        card.addView(row);
        row.addView(hotView);

        new BSRHotViewEvent().handleEvent(hotView, "search_bsr_click_event", Arrays.asList("123", "2"),
                JSON.parseObject("{\"data\":{\"offerId\":\"123\",\"companyName\":\"ACME\"}}"), null);

        assertEquals(2, card.getChildCount());
        assertTrue(card.getChildAt(1) instanceof BSRGestureLayout);
    }

    @Test
    public void aCouponThatCannotBeClaimedStaysUnclaimedAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        JSONObject rootData = JSON.parseObject("{\"data\":{\"items\":[{\"couponId\":\"c1\",\"couponType\":1,"
                + "\"sellerId\":\"s1\",\"isApply\":false}]}}");

        new CouponApplyEvent().handleEvent(new View(app), "search_coupon_apply_event",
                new ArrayList<>(Arrays.asList("0")), rootData, null);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("店铺券领取失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertFalse(rootData.getJSONObject("data").getJSONArray("items").getJSONObject(0).getBooleanValue("isApply"));
    }

    @Test
    public void aClaimedCouponIsMarkedOnItsItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.coupon.apply", "1.0", "{\"data\":{\"model\":{\"status\":true}}}");
        NotLoggedIn.startServices(app);
        JSONObject rootData = JSON.parseObject("{\"data\":{\"items\":[{\"couponId\":\"c1\",\"couponType\":1,"
                + "\"sellerId\":\"s1\",\"isApply\":false}]}}");

        new CouponApplyEvent().handleEvent(new View(app), "search_coupon_apply_event",
                new ArrayList<>(Arrays.asList("0")), rootData, null);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("店铺券领取成功，请到我的-常用工具-我的优惠查看。", ShadowToast.getTextOfLatestToast());
        assertTrue(rootData.getJSONObject("data").getJSONArray("items").getJSONObject(0).getBooleanValue("isApply"));
    }
}
