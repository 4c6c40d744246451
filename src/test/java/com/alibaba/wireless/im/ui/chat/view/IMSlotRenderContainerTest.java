package com.alibaba.wireless.im.ui.chat.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The chat's slot: it asks the gateway for its scene's layout protocol and shows the rendered view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMSlotRenderContainerTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void aSlotRenderedAgainShowsOnlyTheNewView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");
        IMSlotRenderContainer slot = new IMSlotRenderContainer(Robolectric.buildActivity(Activity.class).setup().get());

        slot.renderByUrl("deals", "https://cybert.m.market.example/page/slot.html?sceneName=deals", new HashMap<>(), null);
        slot.renderByUrl("deals", "https://cybert.m.market.example/page/slot.html?sceneName=deals", new HashMap<>(), null);
        for (int i = 0; i < 100 && LocalGateway.requests().size() < 2; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, slot.getChildCount());
    }
}
