package com.alibaba.wireless.detail_dx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * An offer URL opens the detail screen, which loads the offer's detail data from the gateway and
 * renders its page with the bottom bar; add-to-cart on the bar opens the SKU picker for the offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferDetailActivityDXTest {

    /** The detail data: the offer, its order params, and a page layout holding the bottom bar. */
    private static String detailAnswer() {
        JSONObject bar = JSON.parseObject("{\"offerId\":\"5521\",\"winportUrl\":\"https://shop.m.example/winport\","
                + "\"iconBtnItems\":[{\"type\":\"shop\",\"data\":{\"name\":\"店铺\"}}],"
                + "\"operationItems\":[{\"type\":\"addCart\",\"name\":\"加入进货单\"},{\"type\":\"order\",\"name\":\"立即订购\"}]}");
        JSONObject component = JSON.parseObject("{\"componentType\":\"od_bottom_bar\",\"componentId\":\"bar\","
                + "\"renderType\":\"native\",\"styleBinding\":{\"layoutType\":\"bottom\"},\"dataBinding\":{\"apiType\":\"local\"}}");
        component.put("componentData", new JSONObject().fluentPut("data", bar).toJSONString());
        JSONObject layout = new JSONObject().fluentPut("components", new JSONArray().fluentAdd(component));
        JSONObject data = JSON.parseObject("{\"tempModel\":{\"offerId\":\"5521\",\"offerTitle\":\"不锈钢螺栓\",\"sellerUserId\":\"88\"},"
                + "\"orderParamModel\":{\"orderParam\":{\"flow\":\"general\"}}}");
        data.put("layoutProtocol", layout.toJSONString());
        return new JSONObject().fluentPut("ret", new JSONArray().fluentAdd("SUCCESS::ok")).fluentPut("data", data).toJSONString();
    }

    private Activity from;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        NavnReset.reset();
        OfferDetailInterceptor interceptor = new OfferDetailInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
        NavnReset.reset();
    }

    @Test
    public void anOfferUrlShowsItsPageWithTheBottomBarAndAddToCartOpensTheSkuPicker() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer());

        Nav.from(from).to(Uri.parse("https://native.m.1688.com/detail/page/index.html?offerId=5521"));
        Intent open = shadowOf(from).getNextStartedActivity();
        OfferDetailActivityDX page = Robolectric.buildActivity(OfferDetailActivityDX.class, open).setup().get();
        ViewGroup bottom = page.findViewById(R.id.od_dx_bottom);
        for (int i = 0; i < 200 && findText(bottom, "加入进货单") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("不锈钢螺栓", page.getOfferDetailData().getTempModel().getOfferTitle());
        View addCart = findText(bottom, "加入进货单");
        assertNotNull("no add-to-cart button on the bottom bar", addCart);
        assertNotNull(findText(bottom, "立即订购"));
        ((View) addCart.getParent().getParent()).performClick();

        Intent sku = shadowOf(page).getNextStartedActivity();
        assertEquals(SkuSelectActivity.class.getName(), sku.getComponent().getClassName());
        SkuOfferModel model = (SkuOfferModel) sku.getSerializableExtra("sku_offer_info");
        assertEquals(5521L, model.getOfferId());
        assertEquals(page.getOfferDetailData().getBusinessKey(), model.getBusinessKey());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
