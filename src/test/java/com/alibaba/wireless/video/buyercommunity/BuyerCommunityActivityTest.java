package com.alibaba.wireless.video.buyercommunity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The buyer community opened from its URL: the URL's titles head it, and its cybertron page keeps
 * the URL's parameters but always shows the community's own scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuyerCommunityActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
    }

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void theUrlTitlesTheCommunityAndItsSceneStays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerCommunityActivity.class)
                .putExtra("URL", "https://community.example/index.html?sceneName=other&mainTitle=Talk&tab=video");

        BuyerCommunityActivity activity = Robolectric.buildActivity(BuyerCommunityActivity.class, intent).setup().get();

        assertEquals("Talk", ((TextView) activity.findViewById(R.id.v5_common_title)).getText().toString());
        Bundle args = activity.getSupportFragmentManager().findFragmentByTag("cybertron").getArguments();
        assertEquals("video", args.getString("tab"));
        assertEquals("chimera_131722", args.getString("sceneName"));
        assertEquals("https://cybert.m.market.example/index.html?sceneName=chimera_131722", args.getString("URL"));
    }

    @Test
    public void aTabWithoutTitleColorsStillSwitchesItsPage() throws Exception {
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"buyer_community_tab\",\"componentId\":\"t1\",\"renderType\":\"native\",\"extraInfo\":{\"tabs\":["
                + "{\"title\":\"New\",\"url\":\"https://cybert.m.market.example/new/index.html?sceneName=new\"},"
                + "{\"title\":\"Hot\",\"url\":\"https://cybert.m.market.example/hot/index.html?sceneName=hot\"}]}}]}}");
        BuyerCommunityActivity activity = Robolectric.buildActivity(BuyerCommunityActivity.class).setup().get();
        ViewPager pager = null;
        for (int i = 0; i < 500 && (pager == null || pager.getAdapter() == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            pager = activity.findViewById(R.id.tabs_viewpager);
        }

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, pager.getCurrentItem());
    }
}
