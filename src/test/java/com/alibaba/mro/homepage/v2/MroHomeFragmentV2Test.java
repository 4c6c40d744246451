package com.alibaba.mro.homepage.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.mro.homepage.HomeManager;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.intf.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theHomeLayoutFromTheNetworkGivesTheTabs() throws Exception {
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
                "{\"data\":{\"components\":["
                        + "{\"componentType\":\"navigator\",\"id\":\"1\",\"componentData\":\"{}\"},"
                        + "{\"componentType\":\"tabs\",\"id\":\"2\",\"spmc\":\"hometab\","
                        + "\"prefetchPageLayout\":\"{\\\"components\\\":[]}\",\"componentData\":\"" + tabs + "\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MroHomeFragmentV2 home = MroHomeFragmentV2.newInstance(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        // the home screen reloads its home tab
        home.reload(false);

        HomeTabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < 500 && tabLayout.getTabCount() != 4; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(4, tabLayout.getTabCount());
        assertEquals("工具", String.valueOf(tabLayout.getTabAt(1).getText()));
        LocalGateway.clear();
    }

    @Test
    public void aMalformedTabColourStillShowsTheTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new ContainerCache("homeDataCache").clear();
        String tabs = esc("{\"staticPromotionConfig\":{\"isWhiteStyle\":\"true\",\"bgImageColor\":\"#12\"},"
                + "\"categoryConfig\":{\"list\":{\"items\":[{\"title\":\"首页\",\"url\":\"https://pages.example/home\"},"
                + "{\"title\":\"工具\",\"url\":\"https://pages.example/tools\"},{\"title\":\"劳保\",\"url\":\"https://pages.example/safety\"},"
                + "{\"title\":\"五金\",\"url\":\"https://pages.example/hardware\"}]}}}");
        LocalGateway.put("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols", "1.0",
                "{\"data\":{\"components\":[{\"componentType\":\"navigator\",\"id\":\"1\",\"componentData\":\"{}\"},"
                        + "{\"componentType\":\"tabs\",\"id\":\"2\",\"spmc\":\"hometab\","
                        + "\"prefetchPageLayout\":\"{\\\"components\\\":[]}\",\"componentData\":\"" + tabs + "\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MroHomeFragmentV2 home = MroHomeFragmentV2.newInstance(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        home.reload(false);

        HomeTabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < 500 && tabLayout.getTabCount() != 4; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(4, tabLayout.getTabCount());
        LocalGateway.clear();
    }

    private static String esc(String json) {
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Test
    public void theHomeNoticeReadsItsLabelBeforeItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        HomeManager.registerComponents();
        String tabs = esc("{\"categoryConfig\":{\"list\":{\"items\":[{\"title\":\"首页\",\"url\":\"https://pages.example/home\"},"
                + "{\"title\":\"工具\",\"url\":\"https://pages.example/tools\"},{\"title\":\"劳保\",\"url\":\"https://pages.example/safety\"},"
                + "{\"title\":\"五金\",\"url\":\"https://pages.example/hardware\"}]}}}");
        // the home tab's page: the notice row of the live rooms
        String notice = esc("{\"feedList\":[{\"title\":\"新品直播\",\"subTitle\":\"直播\",\"linkUrl\":\"https://pages.example/live\"}]}");
        String page = "{\"components\":[{\"componentType\":\"mro_homepage_notice\",\"componentId\":\"n1\",\"renderType\":\"native\","
                + "\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"" + notice + "\"}]}";
        // given with the home layout and loaded from the tab's address
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":" + page + "}");
        LocalGateway.put("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols", "1.0",
                "{\"data\":{\"components\":[{\"componentType\":\"navigator\",\"id\":\"1\",\"componentData\":\"{}\"},"
                        + "{\"componentType\":\"tabs\",\"id\":\"2\",\"prefetchPageLayout\":\"" + esc(page) + "\",\"componentData\":\"" + tabs + "\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MroHomeFragmentV2 home = MroHomeFragmentV2.newInstance(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        home.reload(false);

        ViewGroup row = null;
        for (int i = 0; i < 150 && row == null; i++) {
            Thread.sleep(20);
            // a frame, so the home list lays out its rows
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            ViewGroup marquee = activity.findViewById(R.id.marquee_viewswitcher);
            for (int j = 0; marquee != null && j < marquee.getChildCount(); j++) {
                TextView title = marquee.getChildAt(j).findViewById(R.id.marquee_title);
                if ("新品直播".equals(title.getText().toString())) {
                    row = (ViewGroup) marquee.getChildAt(j);
                }
            }
        }
        // the row reads "直播: 新品直播", its label first
        assertEquals("直播:", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(R.id.marquee_title, row.getChildAt(1).getId());
        LocalGateway.clear();
    }
    @Test
    public void onAFirstStartWithoutNetworkTheHomeTabShowsItsTabAndLoadsItsPageOnReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        HomeManager.registerComponents();
        // a first start: no home layout kept from an earlier one, and the gateway answers nothing
        new ContainerCache("homeDataCache").clear();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MroHomeFragmentV2 home = MroHomeFragmentV2.newInstance(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commitNow();
        home.reload(false);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the header shows the home page's own tab from the shipped layout, its page at the code's home page address
        HomeTabLayout tabLayout = home.getView().findViewById(R.id.page_tab).findViewById(R.id.tab_layout);
        assertEquals(1, tabLayout.getTabCount());
        assertEquals("首页", String.valueOf(tabLayout.getTabAt(0).getText()));
        Fragment page = home.getChildFragmentManager().getFragments().get(0);
        assertEquals("chimera_38807", page.getArguments().getString("sceneName"));

        // once the page answers at its address, a pull to refresh (the home tab's reload) shows it
        String notice = esc("{\"feedList\":[{\"title\":\"新品直播\",\"subTitle\":\"直播\",\"linkUrl\":\"https://pages.example/live\"}]}");
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[{\"componentType\":"
                + "\"mro_homepage_notice\",\"componentId\":\"n1\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},"
                + "\"componentData\":\"" + notice + "\"}]}}");
        home.reload(true);
        View title = null;
        for (int i = 0; i < 150 && title == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            title = activity.findViewById(R.id.marquee_title);
        }
        assertNotNull(title);
        LocalGateway.clear();
    }
}
