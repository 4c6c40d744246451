package com.alibaba.mro.footprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.footprint.biz.FootprintAdapter;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.Callable;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The MRO footprint list, opened by the favorites page's footprint button through the native route: it shows the
 * industry footprint page the gateway answers (an offer without online trade says so), and a
 * pull down on the list asks for the first page again and shows the new answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroFootPrintActivityTest {

    private static final String API = "mtop.1688.buyertools.industry.footprint.offerlist";

    private ActivityController<FavoriteV2Activity> favorites;
    private ActivityController<MroFootPrintActivity> footprint;

    @After
    public void tearDown() {
        if (favorites != null) {
            favorites.pause().stop().destroy();
        }
        if (footprint != null) {
            footprint.pause().stop().destroy();
        }
        NavnReset.reset();
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String page(String title, int offerType) {
        return "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"modelList\":["
                + "{\"id\":\"201\",\"actionTime\":\"2026-12-12\",\"title\":\"" + title + "\",\"price\":\"12.50\",\"offerType\":" + offerType + "}]}}";
    }

    private static int footprintRequests() {
        int count = 0;
        for (MtopRequest request : LocalGateway.requests()) {
            count += API.equals(request.getApiName()) ? 1 : 0;
        }
        return count;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsTheIndustryFootprintAndReloadsOnPullDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        // the start's tracking set-up gives the site spm the page's spm builds on
        SpmDataCenter.getInstance().createBaseSpm();
        LocalGateway.put(API, "1.0", page("Steel bolts", 2));

        // the favorites page's footprint button opens this address; the config's native mapping
        // names the page's action
        NavnReset.startWithAppConfig(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
        FavoriteInit.init();
        favorites = Robolectric.buildActivity(FavoriteV2Activity.class,
                new Intent(app, FavoriteV2Activity.class)).setup();
        favorites.get().findViewById(R.id.track_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MroFootPrintActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        footprint = Robolectric.buildActivity(MroFootPrintActivity.class, intent).setup();
        MroFootPrintActivity page = footprint.get();
        ListView list = page.findViewById(android.R.id.list);
        final FootprintAdapter rows = (FootprintAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
        waitUntil(() -> rows.getCount() > 0);
        assertEquals(2, rows.getCount());
        View offer = rows.getView(1, null, list);
        assertEquals("Steel bolts", ((TextView) offer.findViewById(R.id.footprint_item_offer_desc)).getText().toString());
        assertEquals("不支持在线交易", ((TextView) offer.findViewById(R.id.footprint_item_offer_sold_textvview)).getText().toString());

        LocalGateway.put(API, "1.0", page("Hex nuts", 1));
        View frame = page.findViewById(R.id.footprint_listview);
        touch(frame, MotionEvent.ACTION_DOWN, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 400);
        touch(frame, MotionEvent.ACTION_MOVE, 900);
        touch(frame, MotionEvent.ACTION_UP, 900);
        waitUntil(() -> "Hex nuts".equals(rows.getItem(1).getFootprintItem().title));

        assertEquals(2, footprintRequests());
        assertEquals(2, rows.getCount());
        assertEquals("Hex nuts", ((TextView) rows.getView(1, null, list)
                .findViewById(R.id.footprint_item_offer_desc)).getText().toString());
    }
}
