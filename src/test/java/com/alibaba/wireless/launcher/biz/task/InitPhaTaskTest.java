package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.ViewGroup;

import com.alibaba.wireless.container.ContainerIntercept;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.container.PHAWVUCWebView;
import com.alibaba.wireless.windvane.pha.container.tab.TabFrameActivity;
import com.alibaba.wireless.windvane.pha.jsbridge.PHABridge;
import com.taobao.pha.core.PHAGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The start task sets PHA up (its container adapter and the bridges a PHA page calls); a PHA url
 * then opens the PHA container, which shows the page in the web view that adapter makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitPhaTaskTest {
    private static final String PAGE = "https://m.example.com/app/index.html?pha=true";

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(RuntimeEnvironment.getApplication(), config);
    }

    @After
    public void tearDown() {
        NavnReset.reset();
        PHAGlobal.instance().setAdapter(null);
        PHAGlobal.instance().setContext(null);
        PHAGlobal.instance().setInited(false);
    }

    @Test
    public void setsPhaUpAndAPhaUrlOpensItsContainer() {
        Application app = RuntimeEnvironment.getApplication();
        new InitPhaTask("InitPhaTask").run(app, new HashMap<>());

        assertTrue(PHAGlobal.instance().inited());
        assertSame(app, PHAGlobal.instance().context());
        assertTrue(WVPluginManager.createPlugin("PHAJSBridge", app, null) instanceof PHABridge);

        ContainerIntercept container = new ContainerIntercept();
        Navn.from().registeInterceptor(container.getKey(), container);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(PAGE));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TabFrameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("phatab", started.getData().getScheme());

        TabFrameActivity tab = Robolectric.buildActivity(TabFrameActivity.class, started).setup().get();
        assertEquals(PAGE, tab.getTabContainer().getPHAContainerModel().pages.get(0).pagePath);
        ViewGroup content = tab.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof PHAWVUCWebView);
    }
}
