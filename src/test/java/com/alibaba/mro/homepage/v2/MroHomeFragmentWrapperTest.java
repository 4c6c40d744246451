package com.alibaba.mro.homepage.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.home.secendfloor.SecondFloorFragment;
import com.alibaba.wireless.home.secendfloor.VerticalAdapter;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.home.v9.V9VerticalViewPager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The home container shows the MRO home page below the second floor; its reload reaches the home
 * page, which shows the tabs of the gateway's home layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroHomeFragmentWrapperTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void theContainerShowsTheHomePageAndReloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new ContainerCache("homeDataCache").clear(); // the tabs come from this reply, not a layout an earlier test kept
        String tabs = "{\\\"categoryConfig\\\":{\\\"list\\\":{\\\"items\\\":["
                + "{\\\"title\\\":\\\"首页\\\",\\\"url\\\":\\\"https://pages.example/home\\\"},"
                + "{\\\"title\\\":\\\"工具\\\",\\\"url\\\":\\\"https://pages.example/tools\\\"},"
                + "{\\\"title\\\":\\\"劳保\\\",\\\"url\\\":\\\"https://pages.example/safety\\\"},"
                + "{\\\"title\\\":\\\"五金\\\",\\\"url\\\":\\\"https://pages.example/hardware\\\"}]}}}";
        LocalGateway.put("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols", "1.0",
                "{\"data\":{\"components\":[{\"componentType\":\"navigator\",\"id\":\"1\",\"componentData\":\"{}\"},"
                        + "{\"componentType\":\"tabs\",\"id\":\"2\",\"spmc\":\"hometab\","
                        + "\"prefetchPageLayout\":\"{\\\"components\\\":[]}\",\"componentData\":\"" + tabs + "\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MroHomeFragmentWrapper wrapper = MroHomeFragmentWrapper.newInstance(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wrapper, "home").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        V9VerticalViewPager floors = activity.findViewById(R.id.v9_home_main);
        assertEquals(2, floors.getAdapter().getCount());
        assertEquals(1, floors.getCurrentItem());
        assertTrue(((VerticalAdapter) floors.getAdapter()).getItem(0) instanceof SecondFloorFragment);
        assertTrue(((VerticalAdapter) floors.getAdapter()).getItem(1) instanceof MroHomeFragmentV2);

        wrapper.reload(false);
        HomeTabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < 500 && tabLayout.getTabCount() != 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, tabLayout.getTabCount());
        assertEquals("工具", String.valueOf(tabLayout.getTabAt(1).getText()));
    }
}
