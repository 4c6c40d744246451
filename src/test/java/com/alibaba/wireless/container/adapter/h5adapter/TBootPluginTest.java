package com.alibaba.wireless.container.adapter.h5adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.WebView;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.event.handler.device.SystemEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web page's "TBoot.call" bridge call reaches the TBoot plug-in it names, and its answer reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBootPluginTest {

    private Application app;
    private WVUCWebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        H5AdapterInitializer.init(app);
        PluginCenter.getInstance().registerPlugin(SystemEventHandler.NAME, SystemEventHandler::new);
        webView = new WVUCWebView(app);
    }

    private String pageCalls(String token, String params) {
        WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView,
                "hybrid://TBoot:" + token + "/call?" + Uri.encode(params));
        return shadowOf((WebView) webView.getCoreView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallReachesThePluginAndIsAnsweredAsSuccess() {
        String js = pageCalls("7", "{\"pluginName\":\"system\",\"method\":\"copyToClipboard\",\"params\":{\"text\":\"M8 bolt\"}}");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("M8 bolt", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(js, js.contains("WindVane.onSuccess(7,"));
        assertTrue(js, js.contains("\\\"success\\\":true"));
    }

    @Test
    public void unknownPluginOrWrongActionIsAnsweredAsFailure() {
        String js = pageCalls("8", "{\"pluginName\":\"nothing\",\"method\":\"copyToClipboard\",\"params\":{}}");
        assertTrue(js, js.contains("WindVane.onFailure(8,"));

        WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView, "hybrid://TBoot:10/other?{}");
        js = shadowOf((WebView) webView.getCoreView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("WindVane.onFailure(10,"));
    }
}
