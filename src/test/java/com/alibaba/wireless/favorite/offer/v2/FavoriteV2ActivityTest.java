package com.alibaba.wireless.favorite.offer.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayout;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.FavEditLowerPriceActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.FavLowerNoticeListActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.favorite.support.FavOfferRecycleViewSync;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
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

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The favorites screen: the gateway's offer list fills the list; in edit mode a checked offer is
 * removed through the delete request and leaves the list; a filter picked in the filter panel
 * reloads the list with it, as does a quick filter the reply names; a short list is followed by the
 * recommendations; the reminder button and a row's price reminder open the native reminder list and
 * setting through the app's nav config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteV2ActivityTest {

    private ActivityController<FavoriteV2Activity> controller;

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
        NavnReset.reset();
        LocalGateway.clear();
    }

    private static String offer(int id) {
        return "{\"id\":\"" + id + "\",\"title\":\"Offer " + id + "\",\"price\":\"1." + id + "\",\"imgUrl\":\"\"}";
    }

    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void offersFillTheListAndAnOfferCheckedInEditModeIsRemoved() throws Exception {
        StringBuilder offers = new StringBuilder();
        for (int id = 11; id <= 15; id++) {
            offers.append(id > 11 ? "," : "").append(offer(id));
        }
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":5,\"hasMore\":false,\"modelList\":[" + offers + "]}}");
        LocalGateway.put("mtop.1688.buyertoos.favorite.deleteoffer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");

        controller = Robolectric.buildActivity(FavoriteV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteV2Activity.class)).setup().visible();
        FavoriteV2Activity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.offer_list);
        waitFor(list, 5);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.fav_item_title);
        assertEquals("Offer 11", title.getText().toString());

        TextView edit = (TextView) activity.findViewById(R.id.v5_common_edit);
        assertTrue(edit.performClick());
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fav_home_edit_bottom).getVisibility());
        assertTrue(list.getChildAt(0).findViewById(R.id.fav_item_offer_check).performClick());
        assertTrue(activity.findViewById(R.id.fav_home_submit).performClick());

        waitFor(list, 4);
        assertEquals(4, list.getAdapter().getItemCount());
        boolean sent = false;
        for (MtopRequest request : LocalGateway.requests()) {
            sent |= "mtop.1688.buyertoos.favorite.deleteoffer".equals(request.getApiName()) && request.getData().contains("11");
        }
        assertTrue(sent);
    }

    @Test
    public void aFilterPickedInThePanelReloadsTheListWithIt() throws Exception {
        StringBuilder offers = new StringBuilder();
        for (int id = 11; id <= 15; id++) {
            offers.append(id > 11 ? "," : "").append(offer(id));
        }
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":5,\"hasMore\":false,\"modelList\":[" + offers + "]}}");
        LocalGateway.put("mtop.1688.buyertoos.favorite.filterlist", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"modelList\":[{\"typeName\":\"标签\",\"showRow\":1,"
                + "\"filters\":[{\"filterName\":\"Bolts\",\"filterKey\":\"tag:bolts\",\"count\":\"3\"},{\"filterName\":\"Nuts\",\"filterKey\":\"tag:nuts\",\"count\":\"2\"}]}]}}");

        controller = Robolectric.buildActivity(FavoriteV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteV2Activity.class)).setup().visible();
        FavoriteV2Activity activity = controller.get();
        waitFor((RecyclerView) activity.findViewById(R.id.offer_list), 5);
        assertTrue(activity.findViewById(R.id.btn_filte).performClick());
        ViewGroup grid = null;
        for (int i = 0; i < 150 && (grid == null || grid.getChildCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            grid = find((ViewGroup) activity.findViewById(R.id.lay_filter), FilterGridLayout.class);
        }
        assertEquals(2, grid.getChildCount());

        assertTrue(grid.getChildAt(0).performClick());
        assertTrue(activity.findViewById(R.id.btn_ok).performClick());
        boolean filtered = false;
        for (int i = 0; i < 150 && !filtered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (MtopRequest request : LocalGateway.requests()) {
                filtered |= "mtop.1688.buyertoos.favorite.offerlist".equals(request.getApiName()) && request.getData().contains("tag:bolts");
            }
        }
        assertTrue(filtered);
    }

    @Test
    public void fewOffersAreFollowedByTheRecommendations() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":2,\"hasMore\":false,\"modelList\":[" + offer(11) + "," + offer(12) + "]}}");

        controller = Robolectric.buildActivity(FavoriteV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteV2Activity.class)).setup().visible();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.offer_list);
        waitFor(list, 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Offer 12", ((TextView) list.getChildAt(1).findViewById(R.id.fav_item_title)).getText().toString());
        assertEquals(FavOfferRecycleViewSync.TYPE_REC, list.getAdapter().getItemViewType(3));
    }

    @Test
    public void withRecommendationsOffAsTheAppStartSetsThemTheListStillLaysOut() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":1,\"hasMore\":false,\"modelList\":[" + offer(11) + "]}}");
        FavoriteInit.showrec(false);
        try {
            controller = Robolectric.buildActivity(FavoriteV2Activity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FavoriteV2Activity.class)).setup().visible();
            RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.offer_list);
            waitFor(list, 3);
            assertEquals(3, list.getChildCount());
        } finally {
            FavoriteInit.showrec(true);
        }
    }

    @Test
    public void theQuickFiltersShowTheReplysFiltersAndATappedOneReloadsWithIt() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":5,\"hasMore\":false,"
                + "\"attributeMap\":{\"homePageFilters\":[{\"filterName\":\"降价\",\"filterKey\":\"priceCut:1\",\"count\":\"2\"},{\"filterName\":\"有券\",\"filterKey\":\"coupon:1\",\"count\":\"4\"}]},"
                + "\"modelList\":[" + offer(11) + "," + offer(12) + "," + offer(13) + "," + offer(14) + "," + offer(15) + "]}}");

        controller = Robolectric.buildActivity(FavoriteV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteV2Activity.class)).setup().visible();
        FavoriteV2Activity activity = controller.get();
        waitFor((RecyclerView) activity.findViewById(R.id.offer_list), 5);
        TextView first = (TextView) activity.findViewById(R.id.fav_home_tag1);
        assertEquals("降价", first.getText().toString());
        assertEquals("有券", ((TextView) activity.findViewById(R.id.fav_home_tag2)).getText().toString());

        assertTrue(first.performClick());
        boolean filtered = false;
        for (int i = 0; i < 150 && !filtered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (MtopRequest request : LocalGateway.requests()) {
                filtered |= "mtop.1688.buyertoos.favorite.offerlist".equals(request.getApiName()) && request.getData().contains("priceCut:1");
            }
        }
        assertTrue(filtered);
    }

    @Test
    public void theReminderButtonAndARowsPriceReminderOpenTheReminderPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NavnReset.startWithAppConfig(app);
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":5,\"hasMore\":false,\"modelList\":["
                + "{\"id\":\"11\",\"title\":\"Offer 11\",\"price\":\"1.1\",\"imgUrl\":\"\",\"expire\":false,\"subscribeId\":5}," + offer(12) + "," + offer(13) + "," + offer(14) + "," + offer(15) + "]}}");

        controller = Robolectric.buildActivity(FavoriteV2Activity.class, new Intent(app, FavoriteV2Activity.class)).setup().visible();
        FavoriteV2Activity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.offer_list);
        waitFor(list, 5);
        assertTrue(activity.findViewById(R.id.notice_button).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FavLowerNoticeListActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        assertTrue(list.getChildAt(0).findViewById(R.id.fav_item_find_lower_price).performClick());
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavEditLowerPriceActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("11", started.getStringExtra("offerId"));
        assertEquals("5", started.getStringExtra("id"));
    }

    private static ViewGroup find(ViewGroup root, Class<?> type) {
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                return (ViewGroup) child;
            }
            if (child instanceof ViewGroup) {
                ViewGroup found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
