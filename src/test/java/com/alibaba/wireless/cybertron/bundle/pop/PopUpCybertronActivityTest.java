package com.alibaba.wireless.cybertron.bundle.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.launcher.biz.task.InitCybertronTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A template's "PopPageOpen" event (registered by the cybertron start task) opens the pop-up page for its
 * URL, which asks the gateway for that page's protocol and mounts the rendered page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopUpCybertronActivityTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    @Test
    public void popPageOpenEventOpensAndRendersThePopUpPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitCybertronTask("InitCybertronTask").run(app, new HashMap<>());
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"b1\",\"renderType\":\"native\","
                + "\"children\":[{\"componentType\":\"banner_item\",\"renderType\":\"dinamic\"}]}]}}");

        Dinamic.getEventHandler("PopPageOpen").handleEvent(null, "PopPageOpen",
                Collections.singletonList("https://cybert.m.market.example/pop/index.html?sceneName=coupon_pop"), null, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://cybert.m.market.example/pop/index.html?sceneName=coupon_pop",
                started.getStringExtra(PopUpCybertronActivity.PAGE_URL));
        assertEquals(PopUpCybertronActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        PopUpCybertronActivity activity = Robolectric.buildActivity(PopUpCybertronActivity.class, started).setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(LocalGateway.requests().get(0).getData().contains("coupon_pop"));
        assertEquals(1, container.getChildCount());
    }
}
