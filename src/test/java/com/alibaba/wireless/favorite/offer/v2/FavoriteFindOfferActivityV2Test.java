package com.alibaba.wireless.favorite.offer.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSameOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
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
 * The similar and same offers screens, opened for an offer as the favorites list opens them: the
 * gateway's offers are listed under a count, and a listed offer can be favorited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteFindOfferActivityV2Test {

    private ActivityController<? extends Activity> controller;

    private static final String PAGE = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":2,\"hasMore\":false,"
            + "\"attributeMap\":{\"sourceOffer\":{\"id\":\"41\",\"title\":\"Source bolt\",\"price\":\"2.0\",\"favorite\":true}},"
            + "\"modelList\":[{\"id\":\"42\",\"title\":\"Bolt A\",\"price\":\"1.9\",\"favorite\":false,\"hasExtraBenefits\":false,\"hasSimilar\":true},"
            + "{\"id\":\"43\",\"title\":\"Bolt B\",\"price\":\"2.1\",\"favorite\":true,\"hasExtraBenefits\":false,\"hasSimilar\":false}]}}";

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

    private static RecyclerView listOf(Activity activity, int count) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.offer_list);
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void similarOffersAreListedAndOneCanBeFavorited() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.similaroffers", null, PAGE);
        LocalGateway.put("mtop.1688.buyertoos.favorite.addoffer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", "41");
        ActivityController<FavoriteSimilarOfferActivityV2> similar = Robolectric.buildActivity(FavoriteSimilarOfferActivityV2.class, intent).setup().visible();
        controller = similar;
        Activity activity = similar.get();

        RecyclerView list = listOf(activity, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("相似货品(2)", ((TextView) activity.findViewById(R.id.fav_find_title)).getText().toString());
        TextView fav = (TextView) list.getChildAt(0).findViewById(R.id.fav_find_item_fav);
        assertEquals("收藏", fav.getText().toString());
        assertTrue(fav.performClick());
        for (int i = 0; i < 100 && !"已收藏".contentEquals(fav.getText()); i++) {
            idle();
        }
        assertEquals("已收藏", fav.getText().toString());
    }

    @Test
    public void theSameOffersScreenAsksForSameOffers() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.sameoffers", null, PAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteSameOfferActivityV2.class);
        intent.putExtra("offerId", "41");
        ActivityController<FavoriteSameOfferActivityV2> same = Robolectric.buildActivity(FavoriteSameOfferActivityV2.class, intent).setup().visible();
        controller = same;

        RecyclerView list = listOf(same.get(), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("同款货品(2)", ((TextView) same.get().findViewById(R.id.fav_find_title)).getText().toString());
    }
}
