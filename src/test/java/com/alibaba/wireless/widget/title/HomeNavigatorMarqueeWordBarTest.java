package com.alibaba.wireless.widget.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home search bar takes its look from the server's search bar settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeNavigatorMarqueeWordBarTest {

    @Test
    public void aBackgroundColourAndroidCannotReadShowsWhite() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeNavigatorMarqueeWordBar bar = new HomeNavigatorMarqueeWordBar(activity);
        activity.setContentView(bar);
        com.alibaba.wireless.widget.title.Config config = new com.alibaba.wireless.widget.title.Config();
        config.backgroundColor = "#fff";

        bar.setConfig(config);
        ShadowLooper.idleMainLooper();

        ImageView background = bar.findViewById(R.id.widget_navigator_background);
        assertEquals(Color.WHITE, ((ColorDrawable) background.getDrawable()).getColor());
    }

    @Test
    public void aDarkSearchBarMarksItsChatIconDarkToo() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeNavigatorMarqueeWordBar bar = new HomeNavigatorMarqueeWordBar(activity);
        activity.setContentView(bar);
        SearchNavigatorMarquee searchNavigator = bar.findViewById(R.id.search_navigator);

        searchNavigator.changeAllIconState(true);

        assertTrue(bar.findViewById(R.id.search_navigator_ww_icon).isSelected());
    }

    @Test
    public void theV10SearchBarTakesANewLinkAfterAClearedOne() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        V10HomeNavigatorMarqueeWordBar bar = new V10HomeNavigatorMarqueeWordBar(activity);
        activity.setContentView(bar);

        bar.setLinkUrl(null);
        bar.setLinkUrl("http://search.m.1688.com/input/index.htm");

        assertEquals("http://search.m.1688.com/input/index.htm",
                bar.findViewById(R.id.search_navigator_center_input).getTag(R.id.searchTextView));
    }
}
