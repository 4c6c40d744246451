package com.alibaba.wireless.favorite.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteCompanyMoreActivity;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A followed company's new offers: once the card is up, the company's new offers are asked for
 * and listed, and an offer opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteCompanyMoreActivityTest {

    private static final String API = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer";

    private ActivityController<FavoriteCompanyMoreActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.reset();
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
        NavnReset.reset();
    }

    @Test
    public void newOffersOfTheCompanyAreListedAndOpenTheirDetail() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"count\":1,\"totalCount\":1,\"pageIndex\":1,\"modelList\":["
                + "{\"offerId\":\"31\",\"name\":\"Hex bolt M8\",\"price\":\"1.20\",\"priceAuth\":true,\"picAuth\":true}]}}}");
        AtomicReference<Uri> opened = NavnReset.catchHost("detail.m.1688.com");

        // as the followed-companies list opens it for a company's new offers
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteCompanyMoreActivity.class);
        intent.putExtra("sellerMemberId", "b2b-1");
        intent.putExtra("companyName", "Acme");
        intent.putExtra("shopTag", 2);
        controller = Robolectric.buildActivity(FavoriteCompanyMoreActivity.class, intent).setup().visible();
        RecyclerView list = controller.get().findViewById(R.id.offer_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        MtopRequest sent = LocalGateway.requests().get(0);
        assertTrue(sent.getData().contains("b2b-1"));
        assertTrue(sent.getData().contains("new_offer"));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31", opened.get().getQueryParameter("offerId"));
    }

    @Test
    public void anOfferScrolledIntoARecycledRowOpensItsOwnDetail() throws Exception {
        StringBuilder offers = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            offers.append(i == 0 ? "" : ",").append("{\"offerId\":\"").append(i).append("\",\"name\":\"Bolt ").append(i)
                    .append("\",\"price\":\"1.20\",\"priceAuth\":true,\"picAuth\":true}");
        }
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"count\":60,\"totalCount\":60,\"pageIndex\":1,\"modelList\":[" + offers + "]}}}");
        AtomicReference<Uri> opened = NavnReset.catchHost("detail.m.1688.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteCompanyMoreActivity.class);
        intent.putExtra("sellerMemberId", "b2b-1");
        intent.putExtra("shopTag", 2);
        controller = Robolectric.buildActivity(FavoriteCompanyMoreActivity.class, intent).setup().visible();
        RecyclerView list = controller.get().findViewById(R.id.offer_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 60); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 20000);
        View row = list.getChildAt(list.getChildCount() - 1);
        int offer = list.getChildAdapterPosition(row) - ((TRecyclerView) list).getHeaderViewsCount();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(offer), opened.get().getQueryParameter("offerId"));
    }
}
