package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mro.home.HomeActivity;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.common.LauncherParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The start's config task hands the app's config center groups on: with the settings' nav_switch
 * on, the old Nav routes an address by the app's url rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitSpaceXTaskTest {

    private static final String RULES = "com.alibaba.mro.common.configcenter.urlRules";
    private final String settings = AliOnLineSettings.ONLINE_SETTINGS;

    @After
    public void tearDown() throws Exception {
        AliOnLineSettings.ONLINE_SETTINGS = settings;
        AliOnLineSettings.instance().saveOnlineEnv("");
        LauncherParam.getParams().remove("spacex_nav_biz_group");
        SpacexServiceSupport.instance().unRegistBizGroupListener("mro.configcenter.settings", null);
        for (String key : new String[]{"uriConf", "domConf", "urlWList"}) {
            SpacexServiceSupport.instance().unRegistBizGroupListener(RULES, key);
        }
        Field confMap = Nav.class.getDeclaredField("mConfMap");
        confMap.setAccessible(true);
        confMap.set(null, new HashMap<String, Object>());
        NavnReset.reset();
    }

    @Test
    public void theAppsNavSwitchAndUrlRulesRouteTheOldNav() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
        // the app's config groups, as AliBridgeApplication names them before the start
        AliOnLineSettings.ONLINE_SETTINGS = "mro.configcenter.settings";
        LauncherParam.putParam("spacex_nav_biz_group", RULES);
        // a later start: the first install's bundled defaults were seeded before
        CommonPreferences.getInstance(app).setString("spacex_first_in", "1.0");
        new InitSpaceXTask("InitSpaceXTask").run(app, new HashMap<String, Object>());
        SpacexServiceSupport.instance().setConfig("[{\"bizGroup\":\"mro.configcenter.settings\"},{\"bizGroup\":\"" + RULES + "\"}]",
                "{\"mro.configcenter.settings\":[{\"dataKey\":\"_default_\",\"timeStamp\":1,\"dataValue\":{\"nav_switch\":true}}],"
                        + "\"" + RULES + "\":[{\"dataKey\":\"domConf\",\"timeStamp\":1,\"dataValue\":[{\"domain\":\"home.m.shop.example\",\"isLogin\":\"false\"}]},"
                        + "{\"dataKey\":\"uriConf\",\"timeStamp\":1,\"dataValue\":[{\"uri\":\"http://home.m.shop.example/index.htm\",\"componentName\":\"android.alibaba.action.home\"}]},"
                        + "{\"dataKey\":\"urlWList\",\"timeStamp\":1,\"dataValue\":[\"(.+\\\\.)?[a-z0-9-]+\\\\.example\"]}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // the offer page's more-menu 首页
        Nav.from(from).to(Uri.parse("http://home.m.shop.example/index.htm"));
        Intent home = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertEquals("tag_skip_home", home.getStringExtra("tag_skip"));
    }
}
