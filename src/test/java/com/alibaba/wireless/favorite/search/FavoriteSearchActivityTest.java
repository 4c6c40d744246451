package com.alibaba.wireless.favorite.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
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
 * The favorites search opened for the "invalid offers" entry: it asks for invalid offers (not for
 * a tag of that name) and titles the page with the total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteSearchActivityTest {

    private static final String API = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer";

    private ActivityController<FavoriteSearchActivity> controller;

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
    public void theInvalidEntryAsksForInvalidOffersAndShowsTheirTotal() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"totalCount\":1,\"pageIndex\":1,\"modelList\":["
                + "{\"contentId\":\"13\",\"valid\":false,\"model\":{\"offerId\":\"13\",\"name\":\"Old washer\"}}]}}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteSearchActivity.class);
        intent.putExtra("type", "offer");
        intent.putExtra("searchType", FavoriteCategoryActivity.SEARCH_CATEGORY);
        intent.putExtra("tagName", "失效货品");
        intent.putExtra("tagType", 0);
        controller = Robolectric.buildActivity(FavoriteSearchActivity.class, intent).setup().visible();
        TextView title = controller.get().findViewById(R.id.v5_common_title);
        for (int i = 0; i < 100 && !"失效货品(1)".equals(title.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("失效货品(1)", title.getText().toString());

        String sent = null;
        for (MtopRequest request : LocalGateway.requests()) {
            if (API.equals(request.getApiName())) {
                sent = request.getData();
            }
        }
        assertTrue(sent.contains("filterByInvalid"));
        assertFalse(sent.contains("\"tag\""));
    }
}
