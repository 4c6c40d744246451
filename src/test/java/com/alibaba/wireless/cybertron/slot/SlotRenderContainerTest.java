package com.alibaba.wireless.cybertron.slot;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.cybertron.container.CellRenderContainer;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.im.ui.chat.view.IMSlotRenderContainer;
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

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The slots and cells on a page and in the chat: each asks the gateway for its scene's layout protocol and shows the
 * rendered view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlotRenderContainerTest {

    private static final String BANNER = "{\"data\":{\"components\":["
            + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}";

    private Activity page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, BANNER);
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void aSlotRenderedAgainShowsOnlyTheNewView() throws Exception {
        assertEquals(1, childrenAfterTwoRenders(new SlotRenderContainer(page)));
    }

    @Test
    public void aChatSlotRenderedAgainShowsOnlyTheNewView() throws Exception {
        assertEquals(1, childrenAfterTwoRenders(new IMSlotRenderContainer(page)));
    }

    @Test
    public void aCellRenderedAgainShowsOnlyTheNewView() throws Exception {
        assertEquals(1, childrenAfterTwoRenders(new CellRenderContainer(page)));
    }

    @Test
    public void aSlotWhoseFirstRenderFailedShowsTheViewOfALaterRender() throws Exception {
        SlotRenderContainer container = new SlotRenderContainer(page);
        LocalGateway.clear();
        container.renderByUrl("deals", "https://cybert.m.market.example/page/slot.html?sceneName=weekDeals", new HashMap<>(), null);
        for (int i = 0; i < 100 && container.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, container.getVisibility());

        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, BANNER);
        container.renderByUrl("deals", "https://cybert.m.market.example/page/slot.html?sceneName=weekDeals", new HashMap<>(), null);
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    private static <T extends ViewGroup & IRenderContainer> int childrenAfterTwoRenders(T container) throws Exception {
        container.renderByUrl("deals", "https://cybert.m.market.example/page/slot.html?sceneName=deals", new HashMap<>(), null);
        container.renderByUrl("deals", "https://cybert.m.market.example/page/slot.html?sceneName=deals", new HashMap<>(), null);
        for (int i = 0; i < 100 && LocalGateway.requests().size() < 2; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return container.getChildCount();
    }
}
