package com.alibaba.wireless.video.buyercommunity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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
}
