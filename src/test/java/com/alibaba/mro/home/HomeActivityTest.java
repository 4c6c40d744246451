package com.alibaba.mro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mro.homepage.HomeManager;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.home.v9.V9HomeMainTabFragment;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.LocalGateway;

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
 * shows its five tabs on the home tab, and a tap on "我的" shows that tab in place of home; the home
 * button turns to back-to-top once the home list is scrolled a screen down, and a tap on it brings the list back.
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

    private static String esc(String json) {
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static V9HomeMainTabFragment mainTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            V9HomeMainTabFragment found = f instanceof V9HomeMainTabFragment ? (V9HomeMainTabFragment) f
                    : f.isAdded() ? mainTab(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHomeButtonTakesAScrolledHomeListBackToTheTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        HomeManager.registerComponents();
        new ContainerCache("homeDataCache").clear(); // no home layout kept by an earlier test
        // a home page of 30 notice rows, longer than the screen
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"componentType\":\"mro_homepage_notice\",\"componentId\":\"n").append(i)
                    .append("\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"")
                    .append(esc("{\"feedList\":[{\"title\":\"新品直播\",\"subTitle\":\"直播\"}]}")).append("\"}");
        }
        String page = "{\"components\":[" + rows + "]}";
        String tabs = esc("{\"categoryConfig\":{\"list\":{\"items\":[{\"title\":\"首页\",\"url\":\"https://pages.example/home\"},"
                + "{\"title\":\"工具\",\"url\":\"https://pages.example/tools\"},{\"title\":\"劳保\",\"url\":\"https://pages.example/safety\"},"
                + "{\"title\":\"五金\",\"url\":\"https://pages.example/hardware\"}]}}}");
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":" + page + "}");
        LocalGateway.put("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols", "1.0",
                "{\"data\":{\"components\":[{\"componentType\":\"navigator\",\"id\":\"1\",\"componentData\":\"{}\"},"
                        + "{\"componentType\":\"tabs\",\"id\":\"2\",\"prefetchPageLayout\":\"" + esc(page) + "\",\"componentData\":\"" + tabs + "\"}]}}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((IHomeFragment) home.getViewManager().getHomeFragment()).reload(false);
        RecyclerView list = null;
        // the network's four tabs replace the shipped layout's 首页 tab (whose page loads the same rows) and its main tab
        HomeTabLayout tabLayout = home.findViewById(R.id.page_tab).findViewById(R.id.tab_layout);
        for (int i = 0; i < 500 && (tabLayout.getTabCount() != 4 || list == null || list.getChildCount() < 5); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            V9HomeMainTabFragment tab = mainTab(home.getSupportFragmentManager());
            list = tab == null ? null : tab.getRecyclerView();
        }
        HomeBarView bar = home.findViewById(R.id.v5_home_bar);
        ImageView homeIcon = (ImageView) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        Object backToTop = app.getDrawable(R.drawable.icon_open).getConstantState();
        assertFalse(backToTop.equals(homeIcon.getDrawable().getConstantState()));
        int top = list.computeVerticalScrollOffset();

        // scrolled two screens down, the home button shows back-to-top
        list.scrollBy(0, 2 * app.getResources().getDisplayMetrics().heightPixels);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertTrue(list.computeVerticalScrollOffset() > top);
        assertEquals(backToTop, homeIcon.getDrawable().getConstantState());

        // its tap brings the list back to the top and the home icon back
        bar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(top, list.computeVerticalScrollOffset());
        assertFalse(backToTop.equals(homeIcon.getDrawable().getConstantState()));
        LocalGateway.clear();
    }
}
