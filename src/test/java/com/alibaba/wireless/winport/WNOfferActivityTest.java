package com.alibaba.wireless.winport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.winport.activity.WNOfferActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The shop's offer list, as the shop search opens it for a keyword: it asks for the shop's offers
 * with that keyword, shows them in a grid (without the no-result panel) under the sort tabs, the
 * price tab showing its arrow, a tap on an offer opens it, and the display switch turns the grid
 * into a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNOfferActivityTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void keywordSearchShowsTheShopOffersAndSwitchesToList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.module.data", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"totalCount\":2,\"appdata\":{\"hasMore\":false},\"offerModuleList\":["
                + "{\"title\":\"Desk lamp\",\"price\":12.5,\"bookedCount\":30,\"detailUrl\":\"http://detail.m.1688.com/page/index.html?offerId=1\"},"
                + "{\"title\":\"Floor lamp\",\"price\":40,\"bookedCount\":3,\"detailUrl\":\"http://detail.m.1688.com/page/index.html?offerId=2\"}]}}}");

        String url = String.format(app.getString(R.string.wn_offer_url), "b2b-22001") + "&keywords=lamp";
        Intent intent = new Intent(app, WNOfferActivity.class).putExtra("URL", url);
        ActivityController<WNOfferActivity> controller = Robolectric.buildActivity(WNOfferActivity.class, intent).setup();
        WNOfferActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.activity_wn_offer_recycler_view);
        for (int i = 0; i < 250 && findText(list, "Floor lamp") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(findText(list, "Desk lamp") != null);
        assertTrue(findText(list, "Floor lamp") != null);
        MtopRequest sent = LocalGateway.requests().get(LocalGateway.requests().size() - 1);
        assertTrue(sent.getData(), sent.getData().contains("lamp") && sent.getData().contains("b2b-22001"));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_wn_offer_no_result).getVisibility());
        // the price sort tab shows its arrow before it is first picked
        assertNotNull(((ImageView) activity.findViewById(R.id.widget_wn_offer_tab_price_indicate)).getDrawable());

        // a tap on an offer opens that offer's page
        NavnReset.startWithAppConfig(app);
        View row = findText(list, "Floor lamp");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("offerId"));
        NavnReset.reset();

        activity.findViewById(R.id.widget_wn_offer_display_switch).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // picked, the price tab's word takes the picked sort tab's colour, as the other tabs' words do
        ((TabLayout) activity.findViewById(R.id.widget_wn_offer_sort_tab_layout)).getTabAt(3).select();
        assertEquals(app.getResources().getColor(R.color.wn_offer_tab_text_color_select), findText(activity.getWindow().getDecorView(), "价格").getCurrentTextColor());
        controller.pause().stop().destroy();
    }

    @Test
    public void aLatePageOfTheOldSortDoesNotReplaceTheNewSort() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.module.data", null, offers("Desk lamp"));
        Intent intent = new Intent(app, WNOfferActivity.class).putExtra("URL", String.format(app.getString(R.string.wn_offer_url), "b2b-22001"));
        ActivityController<WNOfferActivity> controller = Robolectric.buildActivity(WNOfferActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.activity_wn_offer_recycler_view);
        waitFor(list, "Desk lamp");

        // page 2 of the first sort is asked for, and its reply comes only after the new sort's page 1
        LocalGateway.holdBack(request -> request.getData().matches("(?s).*pageIndex\\W*2\\b.*"));
        controller.get().onLoadMore(list);
        LocalGateway.put("mtop.1688.winport.module.data", null, offers("Floor lamp"));
        ((TabLayout) controller.get().findViewById(R.id.widget_wn_offer_sort_tab_layout)).getTabAt(1).select();
        waitFor(list, "Floor lamp");
        LocalGateway.put("mtop.1688.winport.module.data", null, offers("Old lamp"));
        LocalGateway.release();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(findText(list, "Floor lamp"));
        controller.pause().stop().destroy();
    }

    private static String offers(String title) {
        return "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{\"totalCount\":40,\"appdata\":{\"hasMore\":true},"
                + "\"offerModuleList\":[{\"title\":\"" + title + "\",\"detailUrl\":\"http://detail.m.1688.com/page/index.html?offerId=1\"}]}}}";
    }

    private static void waitFor(View list, String text) throws InterruptedException {
        for (int i = 0; i < 250 && findText(list, text) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(findText(list, text));
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
