package com.alibaba.wireless.pick.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The activity-subscription page: two tabs, "in progress" and "to start", each a cybertron list
 * page of its own scene; switching the pager shows the second list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionActivityTest {

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
    }

    @Test
    public void showsTheTwoSubscriptionLists() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class);
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.vp_container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("正在进行中", pager.getAdapter().getPageTitle(0));
        assertEquals("即将开始", pager.getAdapter().getPageTitle(1));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof InProcessFragment);

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((SubscriptionPageAdapter) pager.getAdapter()).getItem(1) instanceof ToStartFragment);
    }
}
