package com.alibaba.wireless.cybertron.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.render.TabRenderer;
import com.alibaba.wireless.launcher.biz.task.InitCybertronTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A tab page opened from its route URL: the URL's main title heads it, the scene's protocol is
 * asked for, and its tab list becomes one pager page per tab, each a cybertron page of its own URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CybertronTabActivityTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void tabListBecomesOnePagerPagePerTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitCybertronTask("InitCybertronTask").run(app, new HashMap<>());
        String tabs = "{\\\"tabs\\\":[{\\\"title\\\":\\\"New\\\",\\\"url\\\":\\\"https://cybert.m.market.example/new/index.html?sceneName=new\\\"},"
                + "{\\\"title\\\":\\\"Hot\\\",\\\"url\\\":\\\"https://cybert.m.market.example/hot/index.html?sceneName=hot\\\"}]}";
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTTabList\",\"componentId\":\"t1\",\"renderType\":\"native\",\"componentData\":\"" + tabs + "\"}]}}");
        Intent intent = new Intent(app, CybertronTabActivity.class)
                .putExtra("URL", "https://cybertab.m.market.example/page?sceneName=channel&mainTitle=Channel");

        CybertronTabActivity activity = Robolectric.buildActivity(CybertronTabActivity.class, intent).setup().get();
        CybertronTabFragment fragment = (CybertronTabFragment) activity.getSupportFragmentManager().findFragmentByTag("cybertron");
        for (int i = 0; i < 100 && !(fragment.mInstance.getRenderer() instanceof TabRenderer); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        assertEquals("Channel", ((TextView) activity.findViewById(R.id.v5_common_title)).getText().toString());
        assertTrue(LocalGateway.requests().get(0).getData().contains("channel"));
        CTTabBaseComponent tab = ((TabRenderer) fragment.mInstance.getRenderer()).getTabComponent();
        ViewPager pager = tab.getView().findViewById(R.id.tabs_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(tab.getCurrentFragment() instanceof CybertronFragment);
        assertEquals("https://cybert.m.market.example/new/index.html?sceneName=new",
                tab.getCurrentFragment().getArguments().getString("URL"));
    }

    @Test
    public void aTabListInTheExtraInfoAloneBecomesThePagerPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitCybertronTask("InitCybertronTask").run(app, new HashMap<>());
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTTabList\",\"componentId\":\"t1\",\"renderType\":\"native\",\"extraInfo\":{\"tabs\":["
                + "{\"title\":\"New\",\"url\":\"https://cybert.m.market.example/new/index.html?sceneName=new\"},"
                + "{\"title\":\"Hot\",\"url\":\"https://cybert.m.market.example/hot/index.html?sceneName=hot\"}]}}]}}");
        Intent intent = new Intent(app, CybertronTabActivity.class)
                .putExtra("URL", "https://cybertab.m.market.example/page?sceneName=channel&mainTitle=Channel");

        CybertronTabActivity activity = Robolectric.buildActivity(CybertronTabActivity.class, intent).setup().get();
        CybertronTabFragment fragment = (CybertronTabFragment) activity.getSupportFragmentManager().findFragmentByTag("cybertron");
        for (int i = 0; i < 500 && !(fragment.mInstance.getRenderer() instanceof TabRenderer); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        CTTabBaseComponent tab = ((TabRenderer) fragment.mInstance.getRenderer()).getTabComponent();
        ViewPager pager = tab.getView().findViewById(R.id.tabs_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aViewCreatedReportWithoutAViewKeepsTheRenderedTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitCybertronTask("InitCybertronTask").run(app, new HashMap<>());
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTTabList\",\"componentId\":\"t1\",\"renderType\":\"native\",\"extraInfo\":{\"tabs\":["
                + "{\"title\":\"New\",\"url\":\"https://cybert.m.market.example/new/index.html?sceneName=new\"},"
                + "{\"title\":\"Hot\",\"url\":\"https://cybert.m.market.example/hot/index.html?sceneName=hot\"}]}}]}}");
        Intent intent = new Intent(app, CybertronTabActivity.class)
                .putExtra("URL", "https://cybertab.m.market.example/page?sceneName=channel&mainTitle=Channel");

        CybertronTabActivity activity = Robolectric.buildActivity(CybertronTabActivity.class, intent).setup().get();
        CybertronTabFragment fragment = (CybertronTabFragment) activity.getSupportFragmentManager().findFragmentByTag("cybertron");
        for (int i = 0; i < 500 && !(fragment.mInstance.getRenderer() instanceof TabRenderer); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        fragment.onViewCreated(fragment.mInstance, null);
        fragment.setSelectedTab(1);

        CTTabBaseComponent tab = ((TabRenderer) fragment.mInstance.getRenderer()).getTabComponent();
        ViewPager pager = tab.getView().findViewById(R.id.tabs_viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aTabAskedForBeforeTheTabDataArrivesIsTheOneShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CTTabComponent tab = new CTTabComponent(activity);
        tab.setParentActivity(activity);
        tab.getView();

        tab.setCurrentTab(1);
        tab.setData(JSON.parseObject("{\"tabs\":[{\"title\":\"New\",\"type\":\"new\"},{\"title\":\"Hot\",\"type\":\"hot\"}]}", CTTabListDO.class));

        ViewPager pager = tab.getView().findViewById(R.id.tabs_viewpager);
        assertEquals(1, pager.getCurrentItem());
    }
}
