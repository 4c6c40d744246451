package com.alibaba.wireless.favorite.search;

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

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The favorites' search-and-filter screen: the tag list and the total come from two gateway APIs
 * in one load; "all" closes the screen and a tag opens the search for that tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteCategoryActivityTest {

    private ActivityController<FavoriteCategoryActivity> controller;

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
    public void tagsAndTotalFillTheListAndATagOpensItsSearch() throws Exception {
        LocalGateway.put("mtop.1688.buycenter.favorite.queryFavoriteSearchTags", null,
                "{\"data\":{\"model\":[{\"tagName\":\"Bolts\",\"tagCount\":\"3\",\"tagType\":0,\"tagId\":\"t1\"}]}}");
        LocalGateway.put("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount", null,
                "{\"data\":{\"model\":\"7\"}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteCategoryActivity.class);
        intent.putExtra("currentFragmentIndex", 1);
        controller = Robolectric.buildActivity(FavoriteCategoryActivity.class, intent).setup().visible();
        FavoriteCategoryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.v5_myali_favorite_category_list_view);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 5); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // search entry, tag entry, all, the server's tag, invalid
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("(7)", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(1)).getText().toString());

        assertTrue(list.getChildAt(3).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Bolts", started.getStringExtra("tagName"));
        assertEquals("offer", started.getStringExtra("type"));

        assertTrue(list.getChildAt(2).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
