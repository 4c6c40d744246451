package com.alibaba.mro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen before the privacy protocol is accepted: the consent dialog is up, the tab bar
 * shows its five tabs on the home tab, and a tap on "我的" shows that tab in place of home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeActivityTest {

    @Test
    public void consentIsAskedAndATabTapShowsThatTab() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the screen's numeric transition is an anim that loads
        int transition = shadowOf(home).getPendingTransitionEnterAnimationResourceId();
        assertEquals("anim", app.getResources().getResourceTypeName(transition));
        assertNotNull(AnimationUtils.loadAnimation(home, transition));

        assertFalse(app.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE).getBoolean("read_status", false));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());

        HomeBarView bar = home.findViewById(R.id.v5_home_bar);
        assertEquals(5, bar.getChildCount());
        assertEquals(0, bar.getCurrentBar());
        assertEquals(HomeFragManager.HomeFragName.home, home.getViewManager().getCurrentItem());

        bar.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, bar.getCurrentBar());
        assertEquals(HomeFragManager.HomeFragName.my, home.getViewManager().getCurrentItem());
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("HomeManager:4");
        assertTrue(my.isAdded() && !my.isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("HomeManager:0").isHidden());
    }
}
