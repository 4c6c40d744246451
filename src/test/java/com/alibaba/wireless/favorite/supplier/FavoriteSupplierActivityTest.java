package com.alibaba.wireless.favorite.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.event.FavoriteTitleEvent;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteCompanyMoreActivity;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteSupplierActivity;
import com.alibaba.wireless.favorite.supplier.fragment.FavoriteCompanyFragment;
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
 * The supplier screen's followed-companies tab: a gateway page fills the list, a company's new
 * offers open only when it has some, and a delete in edit mode removes just the selected company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteSupplierActivityTest {

    private static final String API = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop";
    private static final String DELETE_API = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.deleteFavoriteItem";

    private ActivityController<FavoriteSupplierActivity> controller;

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

    private RecyclerView loadedList(FavoriteSupplierActivity activity, int rows) throws Exception {
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.company_list);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void newOffersOpenOnlyForACompanyThatHasSome() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"totalCount\":2,\"pageIndex\":1,\"modelList\":["
                + "{\"valid\":true,\"model\":{\"sellerMemberId\":\"b2b-1\",\"name\":\"Acme\",\"newOfferCount\":3}},"
                + "{\"valid\":true,\"model\":{\"sellerMemberId\":\"b2b-2\",\"name\":\"Bolts Ltd\",\"newOfferCount\":0}}]}}}");

        controller = Robolectric.buildActivity(FavoriteSupplierActivity.class).setup().visible();
        FavoriteSupplierActivity activity = controller.get();
        RecyclerView list = loadedList(activity, 2);

        list.getChildAt(1).findViewById(R.id.fav_company_item_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).findViewById(R.id.fav_company_item_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteCompanyMoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b2b-1", started.getStringExtra("sellerMemberId"));
    }

    @Test
    public void deletingInEditModeRemovesTheSelectedCompanyOnly() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"totalCount\":2,\"pageIndex\":1,\"modelList\":["
                + "{\"contentId\":\"501\",\"valid\":true,\"model\":{\"sellerMemberId\":\"b2b-1\",\"name\":\"Acme\"}},"
                + "{\"contentId\":\"502\",\"valid\":true,\"model\":{\"sellerMemberId\":\"b2b-2\",\"name\":\"Bolts Ltd\"}}]}}}");
        LocalGateway.put(DELETE_API, null, "{\"data\":{}}");

        controller = Robolectric.buildActivity(FavoriteSupplierActivity.class).setup().visible();
        FavoriteSupplierActivity activity = controller.get();
        RecyclerView list = loadedList(activity, 2);
        FavoriteCompanyFragment companies = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoriteCompanyFragment) {
                companies = (FavoriteCompanyFragment) fragment;
            }
        }
        // what the title's "edit" action posts to the current tab
        companies.getEventBus().post(new FavoriteTitleEvent(7));
        list = loadedList(activity, 2);

        list.getChildAt(0).findViewById(R.id.fav_company_item_check).performClick();
        activity.findViewById(R.id.v5_favorite_cancle_tv).performClick();
        loadedList(activity, 1);

        String sent = null;
        for (MtopRequest request : LocalGateway.requests()) {
            if (DELETE_API.equals(request.getApiName())) {
                sent = request.getData();
            }
        }
        assertTrue(sent.contains("501,"));
        assertFalse(sent.contains("502"));
    }
}
