package com.alibaba.wireless.detail_dx.dxui.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The mini offer card's bottom bar: the detail registers its handlers with the Dinamic engine, and
 * each does its job when the engine calls it with the card's offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniOfferBarHandlersTest {

    private View button;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        NavnReset.reset();
        CybertronReset.reset();
        Field inited = DXOfferComponentPool.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        DXOfferComponentPool.init();
        button = new View(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
        NavnReset.reset();
        CybertronReset.reset();
    }

    private static JSONObject card() {
        return JSON.parseObject("{\"offerId\":\"5521\",\"offerModel\":{\"bottomBar\":{\"offerId\":\"5521\","
                + "\"offerTitle\":\"不锈钢螺栓\",\"winportUrl\":\"https://shop.m.example/winport\",\"loginId\":\"wujin\","
                + "\"userId\":\"88\",\"activityId\":\"7\",\"sceneKey\":\"spike\"},"
                + "\"skuModel\":{},\"offerOrderParam\":{\"orderParam\":{\"flow\":\"general\",\"skuParam\":{}}}}}");
    }

    private void click(String event) {
        Dinamic.getEventHandler(event).handleEvent(button, event, null, card(), null);
    }

    @Test
    public void theShopAndChatButtonsOpenTheShopAndTheSellerChat() {
        AtomicReference<Uri> shop = NavnReset.catchHost("shop.m.example");
        click("od_shop");
        assertEquals("https://shop.m.example/winport", String.valueOf(shop.get()));

        AtomicReference<Uri> chat = NavnReset.catchHost("chat.example");
        click("od_wangwang");
        assertEquals("wujin", chat.get().getQueryParameter("clientid"));
        assertEquals("88", chat.get().getQueryParameter("sellerId"));
    }

    @Test
    public void theRemindButtonSetsTheFlashSaleReminder() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerspike.remind", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        click("od_remind");
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        MtopRequest remind = LocalGateway.requests().get(0);
        assertEquals("mtop.1688.wosc.offerspike.remind", remind.getApiName());
        assertTrue(remind.getData(), remind.getData().contains("5521") && remind.getData().contains("spike"));
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "您已设置开抢提醒，可在消息中心查看"));
    }

    @Test
    public void theFavorButtonWithAFullFavoritesStoreOffersTheCleanUp() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.addoffer", "1.0", "{\"ret\":[\"STORAGE_HAS_FULL::full\"],\"data\":{}}");
        JSONObject card = card();
        card.getJSONObject("offerModel").getJSONObject("bottomBar").put("iconBtnItems", JSON.parseArray("[{\"type\":\"favor\"}]"));

        // the card's views are made in the page's context, which wraps the activity
        Dinamic.getEventHandler("od_favor").handleEvent(new View(new PageContext(button.getContext())), "od_favor", null, card, null);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏夹已达到上限"));
    }

    @Test
    public void theAddCartButtonOpensTheSkuPickerForTheCardsOffer() {
        click("od_addcart");

        Intent sku = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SkuSelectActivity.class.getName(), sku.getComponent().getClassName());
    }

    @Test
    public void theAddCartButtonOfACardWithoutSkusOpensTheFlutterSkuPage() {
        AtomicReference<Uri> sku = NavnReset.catchHost("flutter.m.marketplace.example");
        JSONObject card = card();
        card.getJSONObject("offerModel").remove("skuModel");
        Dinamic.getEventHandler("od_addcart").handleEvent(button, "od_addcart", null, card, null);

        assertEquals("5521", sku.get().getQueryParameter("offerId"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
