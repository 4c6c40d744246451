package com.alibaba.wireless.favorite.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.FavoriteMenuActivity;
import com.alibaba.wireless.favorite.offer.activity.FavoriteOfferActivity;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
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

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The favorite offers screen: a page from the gateway fills the list, and an offer's "more" opens
 * the pop menu for that offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteOfferActivityTest {

    private ActivityController<FavoriteOfferActivity> controller;

    private static final String API = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
    }

    @Test
    public void aPageOfOffersFillsTheListAndMoreOpensTheMenuOfThatOffer() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"totalCount\":2,\"pageIndex\":1,\"modelList\":["
                + "{\"contentId\":\"11\",\"valid\":true,\"model\":{\"offerId\":\"11\",\"name\":\"Bolt\",\"price\":\"2.50\",\"priceAuth\":true}},"
                + "{\"contentId\":\"12\",\"valid\":true,\"model\":{\"offerId\":\"12\",\"name\":\"Nut\",\"price\":\"0.80\",\"priceAuth\":true}}]}}}");

        controller = Robolectric.buildActivity(FavoriteOfferActivity.class).setup().visible();
        FavoriteOfferActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.offer_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertTrue(list.getChildAt(0).findViewById(R.id.fav_offer_item_more).performClick());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteMenuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("offerId"));
        assertEquals("Bolt", started.getStringExtra("offerName"));
    }

    @Test
    public void aRecreatedScreenKeepsOneOfferList() {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"totalCount\":0,\"pageIndex\":1,\"modelList\":[]}}}");
        controller = Robolectric.buildActivity(FavoriteOfferActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
