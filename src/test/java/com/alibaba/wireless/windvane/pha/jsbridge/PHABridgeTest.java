package com.alibaba.wireless.windvane.pha.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.webkit.WebView;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.launcher.biz.task.InitPhaTask;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.container.DefaultWebView;
import com.alibaba.wireless.windvane.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

    @Test
    public void aMessageForOnePageReachesNoPageOfAnotherUrl() {
        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagesActivity.class)
                .putExtra("URL", "https://m.shop.example/a/index.html");
        PagesActivity tab = Robolectric.buildActivity(PagesActivity.class, intent).setup().get();
        UrlPage cart = tab.add("https://m.shop.example/a/cart.html");
        UrlPage other = tab.add("https://m.other.example/b/index.html");

        new PHAContainerHandler().handle(tab, null, "postMessage",
                "{\"targetOrigin\":\"https://m.shop.example/a/cart.html\",\"data\":{\"n\":1}}", null);

        assertNotNull(shadowOf(cart.view()).getLastEvaluatedJavascript());
        assertNull(shadowOf(other.view()).getLastEvaluatedJavascript());
    }

    /** A tab container whose pages are the page fragments added to it. */
    public static class PagesActivity extends TabFrameActivity {
        private final List<IPageFragment> mPages = new ArrayList<>();

        UrlPage add(String url) {
            UrlPage page = new UrlPage();
            getSupportFragmentManager().beginTransaction().add(page, url).commitNow();
            page.load(this, url);
            mPages.add(page);
            return page;
        }

        @Override
        public List<IPageFragment> getPageFragments() {
            return mPages;
        }
    }

    public static class UrlPage extends PageFragment {
        void load(Context context, String url) {
            mWebView = new DefaultWebView(null);
            mWebView.instanceWebView(context, null, null, null, true);
            mWebView.loadUrl(context, url);
        }

        WebView view() {
            return (WebView) ((com.uc.webview.export.WebView) mWebView.getWebView()).getCoreView();
        }
    }
}
