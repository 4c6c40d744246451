package com.alibaba.wireless.favorite.offer.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.search.FavoriteSearchOfferActivityV2;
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

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * Searching the favorites: the typed keyword is asked of the gateway, the found offers are listed,
 * and favoriting one that is not yet favorited sends it and marks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteSearchOfferActivityV2Test {

    private ActivityController<FavoriteSearchOfferActivityV2> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
        FavoriteInit.init();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKeywordListsTheFoundOffersAndOneCanBeFavorited() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.searchoffer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"modelList\":["
                + "{\"id\":\"21\",\"title\":\"Bolt M8\",\"price\":\"2.5\",\"favorite\":false,\"expire\":false,\"hasExtraBenefits\":false},"
                + "{\"id\":\"22\",\"title\":\"Bolt M10\",\"price\":\"3.5\",\"favorite\":true,\"expire\":false,\"hasExtraBenefits\":false}]}}");
        LocalGateway.put("mtop.1688.buyertoos.favorite.addoffer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");

        controller = Robolectric.buildActivity(FavoriteSearchOfferActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteSearchOfferActivityV2.class)).setup().visible();
        FavoriteSearchOfferActivityV2 activity = controller.get();
        ((EditText) activity.findViewById(R.id.v5_search_input_txt)).setText("bolt");
        assertTrue(activity.findViewById(R.id.v5_search_input_submit).performClick());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.offer_list);
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        boolean asked = false;
        for (MtopRequest request : LocalGateway.requests()) {
            asked |= "mtop.1688.buyertoos.favorite.searchoffer".equals(request.getApiName()) && request.getData().contains("bolt");
        }
        assertTrue(asked);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        TextView fav = (TextView) list.getChildAt(0).findViewById(R.id.fav_find_item_fav);
        assertEquals("收藏", fav.getText().toString());
        assertEquals("已收藏", ((TextView) list.getChildAt(1).findViewById(R.id.fav_find_item_fav)).getText().toString());
        assertTrue(fav.performClick());
        for (int i = 0; i < 100 && !"已收藏".contentEquals(fav.getText()); i++) {
            idle();
        }
        assertEquals("已收藏", fav.getText().toString());
    }

    @Test
    public void anOfferWithoutExpireOrBenefitFlagsIsListed() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.searchoffer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"modelList\":["
                + "{\"id\":\"23\",\"title\":\"Nut M8\",\"price\":\"0.5\",\"favorite\":false}]}}");
        controller = Robolectric.buildActivity(FavoriteSearchOfferActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteSearchOfferActivityV2.class)).setup().visible();
        ((EditText) controller.get().findViewById(R.id.v5_search_input_txt)).setText("nut");
        assertTrue(controller.get().findViewById(R.id.v5_search_input_submit).performClick());

        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.offer_list);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
