package com.alibaba.wireless.favorite.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFilterFrag;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The favorites component screen opens from its manifest entry with the view-model-bound layout,
 * the filter panel waiting off screen, the search button opening the category search and the back
 * button closing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteTestActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
    }

    @Test
    public void opensWithItsFilterPanelAndSearch() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FavoriteTestActivity> controller = Robolectric.buildActivity(FavoriteTestActivity.class,
                new Intent(app, FavoriteTestActivity.class)).setup();
        FavoriteTestActivity page = controller.get();

        assertTrue(page.getSupportFragmentManager().findFragmentByTag("Frag_Filter") instanceof FavFilterFrag);
        assertTrue(page.findViewById(R.id.lay_filter).getTranslationX() > 0);

        page.findViewById(R.id.v5_common_search_btn).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(FavoriteCategoryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("currentFragmentIndex", 0));

        page.findViewById(R.id.v5_common_return_layout).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
