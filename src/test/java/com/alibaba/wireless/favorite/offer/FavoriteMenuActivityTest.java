package com.alibaba.wireless.favorite.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.FavoriteMenuActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavDestoryEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFollowEvent;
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

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The offer pop menu: an offer already pinned is unpinned, and "cancel favorite" asks to remove
 * that offer; the pin action shows only for offers of the "all" list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteMenuActivityTest {

    private final List<Object> posted = new ArrayList<>();
    private ActivityController<FavoriteMenuActivity> controller;

    @Subscribe
    public void onEvent(FavFollowEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(FavDestoryEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private FavoriteMenuActivity open(boolean allOfferTag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteMenuActivity.class);
        intent.putExtra("offerId", "11");
        intent.putExtra("allOfferTag", allOfferTag);
        intent.putExtra("isFollow", true);
        controller = Robolectric.buildActivity(FavoriteMenuActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void pinnedOfferIsUnpinnedAndCancelAsksToRemoveIt() {
        FavoriteMenuActivity activity = open(true);

        activity.findViewById(R.id.v5_myali_favorite_top_btn).performClick();
        activity.findViewById(R.id.v5_myali_favorite_cancle_btn).performClick();

        assertEquals(2, posted.size());
        FavFollowEvent follow = (FavFollowEvent) posted.get(0);
        assertEquals("11", follow.offerId);
        assertTrue(!follow.follow);
        assertEquals("11", ((FavDestoryEvent) posted.get(1)).offerId);
    }

    @Test
    public void pinActionIsHiddenOutsideTheAllList() {
        FavoriteMenuActivity activity = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.v5_myali_favorite_top_btn).getVisibility());
    }
}
