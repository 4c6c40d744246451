package com.alibaba.wireless.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The SKU service the app's service list names (the live room's goods list opens it): it asks the
 * gateway for the offer's SKU info and opens the SKU picker with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkuServiceTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void showSkuAsksForTheOffersSkusAndOpensThePicker() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryOfferSkuInfo", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"baseDataModel\":{\"offerId\":601,\"offerUnit\":\"件\",\"loginId\":\"factory\"},"
                + "\"orderParamModel\":{\"canBookedAmount\":10,\"skuParam\":{\"skuRangePrices\":[]}},"
                + "\"offerSkuModel\":{\"skuProps\":[],\"skuInfoMap\":{}},"
                + "\"offerTitleModel\":{\"subject\":\"Bolt\"}}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ServiceManager.get(SkuService.class).showSku(activity, "601", "", "normal", null);
        Intent picker = null;
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            picker = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(picker);
        assertEquals(SkuSelectActivity.class.getName(), picker.getComponent().getClassName());
        SkuOfferModel model = (SkuOfferModel) picker.getSerializableExtra("sku_offer_info");
        assertEquals("Bolt", model.getSubject());
        assertEquals("601", LocalGateway.requests().get(0).getDataParams().get("offerId"));
    }

    @Test
    public void aPromotionPageShowsAgainAfterItWasClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuPromotionViewManager promotion = new SkuPromotionViewManager(activity);
        promotion.show("https://m.example.com/prom.html");
        finishLoading(promotion);
        promotion.hide();
        shadowOf(Looper.getMainLooper()).idle();

        promotion.show("https://m.example.com/prom.html");
        finishLoading(promotion);

        assertTrue(promotion.isShowing());
    }

    /** The page in the promotion's web view finishes loading, which shows its dialog. */
    private static void finishLoading(SkuPromotionViewManager promotion) {
        AliWebView page = ReflectionHelpers.getField(promotion, "mWebView");
        WebView core = (WebView) page.getCoreView();
        shadowOf(core).getWebViewClient().onPageFinished(core, "https://m.example.com/prom.html");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
