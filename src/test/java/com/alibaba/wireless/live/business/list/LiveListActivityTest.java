package com.alibaba.wireless.live.business.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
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
 * The live list screen, declared in the manifest: it hosts its live list page, which asks for its
 * scene's layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveListActivityTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void theScreenHostsTheLiveListThatAsksForItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        CybertronConfig.init(app);
        Intent intent = new Intent(app, LiveListActivity.class)
                .putExtra("URL", "https://live.m.market.example/list.html");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        LiveListActivity page = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("cybertron") instanceof LiveListFrag);
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // the live list's own scene
        assertEquals("mtop.alibaba.cybert.getLayoutProtocols", LocalGateway.requests().get(0).getApiName());
        assertTrue(LocalGateway.requests().get(0).getData().contains("native_livestream_588485"));
    }
}
