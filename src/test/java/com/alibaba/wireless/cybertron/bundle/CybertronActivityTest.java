package com.alibaba.wireless.cybertron.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A page opened the way the cybertron route opens it (its URL and scene as extras): the fragment
 * asks the gateway for the scene's layout protocol and renders its components; a protocol title
 * fills the title bar when the route gave none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CybertronActivityTest {

    private static final String API = "mtop.alibaba.cybert.getLayoutProtocols";

    private ActivityController<CybertronActivity> controller;

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    private CybertronActivity open(String protocol) throws InterruptedException {
        return open(protocol, "false");
    }

    private CybertronActivity open(String protocol, String lazy) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        if (protocol != null) {
            LocalGateway.put(API, null, protocol);
        }
        Intent intent = new Intent("com.alibaba.android.cybertron.activity")
                .setPackage(app.getPackageName())
                .putExtra("URL", "https://cybert.m.market.example/page/index.html?sceneName=deals")
                .putExtra("sceneName", "deals").putExtra("isLazy", lazy);
        controller = Robolectric.buildActivity(CybertronActivity.class, intent).setup();
        CybertronActivity activity = controller.get();
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void rendersTheSceneProtocolAndTakesItsTitle() throws Exception {
        CybertronActivity activity = open("{\"data\":{\"title\":\"Deals\",\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");

        MtopRequest request = LocalGateway.requests().get(0);
        assertEquals(API, request.getApiName());
        assertTrue(request.getData().contains("deals"));
        CybertronFragment fragment = (CybertronFragment) activity.getSupportFragmentManager().findFragmentByTag("cybertron");
        assertNotNull(fragment.mInstance.getLayoutProtocolDo());
        assertTrue(fragment.mInstance.getRenderer() instanceof PageRenderer);
        assertEquals(1, ((PageRenderer) fragment.mInstance.getRenderer()).getAllComponents().size());
        assertEquals("Deals", ((TextView) activity.mTopBarView.findViewById(R.id.v5_common_title)).getText().toString());
    }

    @Test
    public void withoutNetworkThePageFallsBackToTheScenesLastGoodProtocol() throws Exception {
        CybertronActivity first = open("{\"data\":{\"title\":\"Deals\",\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");
        first.finish();

        CybertronActivity offline = open(null);

        CybertronFragment fragment = (CybertronFragment) offline.getSupportFragmentManager().findFragmentByTag("cybertron");
        assertTrue(fragment.mInstance.getRenderer() instanceof PageRenderer);
        assertEquals(1, ((PageRenderer) fragment.mInstance.getRenderer()).getAllComponents().size());
    }

    @Test
    public void aLazyPageOpenedOnItsOwnFetchesAndRetrySendsAgain() throws Exception {
        CybertronActivity page = open(null, "true");
        assertEquals(1, LocalGateway.requests().size());

        LocalGateway.put(API, null, "{\"data\":{\"title\":\"Deals\",\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");
        // the page shows it has no network, with its 重试
        View retry = page.findViewById(R.id.v5_try_btn_nonet);
        retry.performClick();
        for (int i = 0; i < 100 && LocalGateway.requests().size() < 2; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, LocalGateway.requests().size());
        CybertronFragment fragment = (CybertronFragment) page.getSupportFragmentManager().findFragmentByTag("cybertron");
        assertEquals(1, ((PageRenderer) fragment.mInstance.getRenderer()).getAllComponents().size());
    }

    @Test
    public void aRecreatedPageKeepsItsRestoredFragmentAlone() throws Exception {
        open(null);

        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aShortHexHeaderColorLeavesTheTitleBarAsItIs() throws Exception {
        CybertronActivity activity = open("{\"data\":{\"header\":\"{\\\"text\\\":\\\"Deals\\\",\\\"textColor\\\":\\\"#fff\\\"}\",\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");

        assertEquals("Deals", ((TextView) activity.mTopBarView.findViewById(R.id.v5_common_title)).getText().toString());
    }
}
