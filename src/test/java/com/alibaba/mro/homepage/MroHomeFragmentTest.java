package com.alibaba.mro.homepage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroHomeFragmentTest {

    @Test
    public void theMroHomeShowsItsTopBarOverTheHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = MroHomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.findViewById(R.id.mro_home_top_bar));
        // the home page itself is a cybertron page in the container under the bar
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.mro_home_container);
        assertTrue(page instanceof MroHomeMainFragment);
    }
}
