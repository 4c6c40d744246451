package com.alibaba.mro.homepage.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroHomeFragmentV2Test {

    @Test
    public void theHomeTabShowsItsSearchBarAndTabsAndOpensTheCategoriesPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NavnReset.reset();
        AtomicReference<Uri> opened = NavnReset.catchHost("category.example");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // made as the home screen's tab manager makes it
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MroHomeFragmentV2.newInstance(new Bundle()), "home").commitNow();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.findViewById(R.id.home_navigator));
        assertNotNull(activity.findViewById(R.id.tab_layout));
        assertNotNull(activity.findViewById(R.id.view_pager));

        activity.findViewById(R.id.v2_home_category).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(opened.get());
        assertEquals("industry_category_market_homepage", opened.get().getQueryParameter("sceneName"));
        NavnReset.reset();
    }
}
