package com.alibaba.wireless.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.footprint.biz.FootprintAdapter;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The footprint list groups the offers the gateway answers under their dates; in edit mode,
 * select all and delete send the offers' ids to the deletion API and empty the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FootPrintActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsTheOffersByDateAndDeletesTheSelected() throws Exception {
        LocalGateway.put("mtop.1688.buyertools.footprint.offerlist", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"modelList\":["
                        + "{\"id\":\"101\",\"actionTime\":\"2026-12-12\",\"title\":\"Steel bolts\",\"price\":\"12.50\",\"hasSimilar\":true},"
                        + "{\"id\":\"102\",\"actionTime\":\"2026-12-12\",\"title\":\"Hex nuts\",\"price\":\"3.20\"},"
                        + "{\"id\":\"103\",\"actionTime\":\"2026-12-10\",\"title\":\"Safety gloves\",\"price\":\"8.00\"}]}}");
        LocalGateway.put("mtop.irecom.IrecomHsfService.deleteUserFootprints", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        final FootPrintActivity page = Robolectric.buildActivity(FootPrintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FootPrintActivity.class)).setup().get();
        final FootprintAdapter rows = page.mFootprintAdapter;
        ListView list = page.findViewById(android.R.id.list);
        waitUntil(() -> rows.getCount() > 0);

        // two dates: a header before each day's offers
        assertEquals(5, rows.getCount());
        View firstOffer = rows.getView(1, null, list);
        assertEquals("Steel bolts", ((TextView) firstOffer.findViewById(R.id.footprint_item_offer_desc)).getText().toString());
        assertEquals("2026-12-10", ((TextView) rows.getView(3, null, list)
                .findViewById(R.id.footprint_section_title)).getText().toString());

        page.findViewById(R.id.footprint_edit).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.footprint_bottom).getVisibility());
        page.findViewById(R.id.footprint_bottom_selectAll).performClick();
        page.findViewById(R.id.footprint_bottom_submit).performClick();

        waitUntil(() -> LocalGateway.requests().size() >= 2);
        assertEquals(0, rows.getCount());
        MtopRequest delete = LocalGateway.requests().get(1);
        assertEquals("mtop.irecom.IrecomHsfService.deleteUserFootprints", delete.getApiName());
        assertTrue(delete.getData(), delete.getData().contains("101,102,103"));
    }

    @Test
    public void aPullTurnedBackAboveItsStartDoesNotRefresh() throws Exception {
        LocalGateway.put("mtop.1688.buyertools.footprint.offerlist", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"modelList\":["
                        + "{\"id\":\"101\",\"actionTime\":\"2026-12-12\",\"title\":\"Steel bolts\",\"price\":\"12.50\"}]}}");
        final FootPrintActivity page = Robolectric.buildActivity(FootPrintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FootPrintActivity.class)).setup().get();
        waitUntil(() -> page.mFootprintAdapter.getCount() > 0);

        // down at 300, pull down to 400, then back up to 0 and let go
        PullToRefreshBase<?> pull = page.mRefreshListView;
        for (float[] touch : new float[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) touch[0], 100, touch[1], 0));
        }
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void anExpiredOfferInARecycledRowShowsNoCoupon() throws Exception {
        LocalGateway.put("mtop.1688.buyertools.footprint.offerlist", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"modelList\":["
                        + "{\"id\":\"101\",\"actionTime\":\"2026-12-12\",\"title\":\"Steel bolts\",\"price\":\"12.50\",\"hasExtraBenefits\":true,"
                        + "\"favoriteBenefitModels\":[{\"benefitIcon\":\"coupon\",\"benefitValue\":\"满100减10\",\"itemId\":\"c1\"}]},"
                        + "{\"id\":\"102\",\"actionTime\":\"2026-12-12\",\"title\":\"Hex nuts\",\"price\":\"3.20\",\"expire\":true}]}}");
        final FootPrintActivity page = Robolectric.buildActivity(FootPrintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FootPrintActivity.class)).setup().get();
        final FootprintAdapter rows = page.mFootprintAdapter;
        ListView list = page.findViewById(android.R.id.list);
        waitUntil(() -> rows.getCount() > 0);

        View row = rows.getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.footprint_item_coupon_layout).getVisibility());
        // the list hands the coupon offer's row back for the expired offer below it
        row = rows.getView(2, row, list);
        assertEquals("Hex nuts", ((TextView) row.findViewById(R.id.footprint_item_offer_desc)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.footprint_item_coupon_layout).getVisibility());
    }
}
