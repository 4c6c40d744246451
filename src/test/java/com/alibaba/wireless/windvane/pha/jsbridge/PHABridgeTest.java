package com.alibaba.wireless.windvane.pha.jsbridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.launcher.biz.task.InitPhaTask;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.PHAGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** A PHA page's bridge calls reach the container and page header handlers of its tab container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PHABridgeTest {

    @After
    public void tearDown() {
        PHAGlobal.instance().setAdapter(null);
        PHAGlobal.instance().setContext(null);
        PHAGlobal.instance().setInited(false);
    }

    @Test
    public void setAppDataSetsTheManifestAndAHeaderCallWithoutHeaderFails() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        new InitPhaTask("InitPhaTask").run(app, new HashMap<>());

        Intent intent = new Intent(app, TabFrameActivity.class).putExtra("URL", "https://m.example.com/a/index.html");
        TabFrameActivity tab = Robolectric.buildActivity(TabFrameActivity.class, intent).setup().get();
        PHABridge bridge = (PHABridge) WVPluginManager.createPlugin("PHABridge", tab, null);
        String[] answer = new String[1];
        WVCallBackContext callback = new WVCallBackContext(null, null, "PHABridge", "setAppData",
                result -> answer[0] = "ok " + result, result -> answer[0] = "failed " + result);

        bridge.executeSafe("setAppData",
                "{\"data\":\"{\\\"pages\\\":[{\\\"pagePath\\\":\\\"https://m.example.com/a/tab2.html\\\"}]}\"}", callback);
        assertEquals("ok {}", answer[0]);
        assertEquals("https://m.example.com/a/tab2.html", tab.getPHAContainerModel().pages.get(0).pagePath);

        bridge.executeSafe("show", "{\"animation\":\"fade\"}", callback);
        assertEquals("failed can not find tab fragment!", answer[0]);
    }
}
