package com.alibaba.wireless.cybertron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.widget.FramePageLayout;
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
 * The container test screen renders its page as a frame page: the protocol of its scene is asked
 * for and the frame layout is mounted into the screen's frame container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CTTestActivityTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    private static void settle(ViewGroup container, int children) throws InterruptedException {
        for (int i = 0; i < 100 && container.getChildCount() < children; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void framePageIsMountedInTheFrameContainer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitCybertronTask("InitCybertronTask").run(app, new HashMap<>());
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\","
                + "\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");

        CTTestActivity activity = Robolectric.buildActivity(CTTestActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.frame_container);
        settle(container, 1);

        assertTrue(LocalGateway.requests().get(0).getData().contains("chimera_5132"));
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof FramePageLayout);
    }
}
