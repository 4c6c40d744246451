package com.alibaba.wireless.favorite.offer.lowerprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.FavEditLowerPriceActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.FavLowerNoticeListActivity;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The low-price reminder setting: the price takes at most two decimals and never starts with a
 * bare dot, the number never starts with 0, save is enabled only with both filled, and saving
 * sends what was typed, and a saved setting leads to the reminder list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavEditLowerPriceActivityTest {

    private ActivityController<FavEditLowerPriceActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NavnReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void typedPriceAndNumberAreFilteredAndSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavEditLowerPriceActivity.class);
        intent.putExtra("offerId", "11");
        controller = Robolectric.buildActivity(FavEditLowerPriceActivity.class, intent).setup();
        FavEditLowerPriceActivity activity = controller.get();
        EditText price = activity.findViewById(R.id.compare_below_price_input_edit);
        EditText number = activity.findViewById(R.id.compare_good_number_input_edit);
        TextView save = activity.findViewById(R.id.bar_save);

        for (String c : new String[]{".", "1", "2", "3"}) {
            price.getText().append(c);
        }
        assertEquals("0.12", price.getText().toString());
        assertFalse(save.isClickable());

        number.getText().append("0");
        number.getText().append("5");
        assertEquals("5", number.getText().toString());
        assertTrue(save.isClickable());

        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"result\":true}}}");
        save.performClick();
        MtopRequest sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (MtopRequest request : LocalGateway.requests()) {
                if (request.getData() != null && request.getData().contains("saveSubSameOfferInfo")) {
                    sent = request;
                }
            }
        }
        assertTrue(sent.getData().contains("0.12"));
        assertTrue(sent.getData().contains("\\\"userPlanNum\\\":\\\"5\\\"") || sent.getData().contains("\"userPlanNum\":\"5\""));

        Intent list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(FavLowerNoticeListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(list, 0).activityInfo.name);
    }

    @Test
    public void aSelectedPriceIsReplacedByTheTypedDigit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavEditLowerPriceActivity.class);
        intent.putExtra("offerId", "11");
        controller = Robolectric.buildActivity(FavEditLowerPriceActivity.class, intent).setup();
        EditText price = controller.get().findViewById(R.id.compare_below_price_input_edit);
        price.getText().append("1");
        price.getText().append("2");

        price.getText().replace(0, price.length(), "3");
        assertEquals("3", price.getText().toString());
    }
}
