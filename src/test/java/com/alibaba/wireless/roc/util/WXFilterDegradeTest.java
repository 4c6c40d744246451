package com.alibaba.wireless.roc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.windvane.AliWindvaneActivity;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.app.WeexRocActivity;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * With the old Nav switched on by the config center ("nav_switch", and the url rules naming the
 * page's domain), a ROC Weex page address opens the ROC Weex screen through its filters, and the
 * same page degraded to the web (wx_degrade=true) opens the web page instead of the Weex screen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXFilterDegradeTest {

    @After
    public void tearDown() throws Exception {
        AliOnLineSettings.instance().saveOnlineEnv("");
        Field confMap = Nav.class.getDeclaredField("mConfMap");
        confMap.setAccessible(true);
        confMap.set(null, new HashMap<String, Object>());
        NavnReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void degradedWeexPageOpensTheWebPageInTheOldNav() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
        AliWXSDKEngine.initSDKEngine();
        // what the config center's settings and url rules listeners hand on
        AliOnLineSettings.instance().saveOnlineEnv("{\"nav_switch\":true}");
        JSONObject rules = JSON.parseObject(NavTool.readAssets("nav_url"));
        rules.put("domConf", JSON.parseArray("[{\"domain\":\"air.m.shop.example\",\"isLogin\":false}]"));
        Nav.from(null).onConfigChanged(rules.toJSONString());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Nav.from(from).to(Uri.parse("https://air.m.shop.example/page.html?__weex__=true&__positionId__=floor"));
        Intent weex = shadowOf(from).getNextStartedActivity();
        assertEquals(WeexRocActivity.class.getName(), app.getPackageManager().resolveActivity(weex, 0).activityInfo.name);

        Nav.from(from).to(Uri.parse("https://air.m.shop.example/page.html?__weex__=true&__positionId__=floor&wx_degrade=true"));
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(AliWindvaneActivity.class.getName(), app.getPackageManager().resolveActivity(web, 0).activityInfo.name);
    }

    @Test
    public void aPageThatNeedsSignInOpensOnceTheMemberHasSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        LocalGateway.clear();
        MemberSignIn.launch(app);
        NavnReset.startWithAppConfig(app);
        AliOnLineSettings.instance().saveOnlineEnv("{\"nav_switch\":true}");
        JSONObject rules = JSON.parseObject(NavTool.readAssets("nav_url"));
        rules.put("domConf", JSON.parseArray("[{\"domain\":\"air.m.shop.example\",\"isLogin\":true}]"));
        Nav.from(null).onConfigChanged(rules.toJSONString());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Nav.from(from).to(Uri.parse("https://air.m.shop.example/orders.html"));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AliWindvaneActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("https://air.m.shop.example/orders.html", opened.getStringExtra("URL"));
    }
}
