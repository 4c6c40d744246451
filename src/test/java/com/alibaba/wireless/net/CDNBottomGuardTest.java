package com.alibaba.wireless.net;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.webkit.WebView;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The guard loads its page in a WebView of its own, asks the page's getUrl() for an address and
 * fetches that address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CDNBottomGuardTest.PageWebView.class)
public class CDNBottomGuardTest {

    /** Keeps the WebView that last loaded a page, so the test can finish its load. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static PageWebView last;
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            last = this;
            super.loadUrl(url);
        }
    }

    @Test
    public void theAddressThePagesScriptGivesIsTheOneFetched() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            CompletableFuture<Socket> fetched = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    return socket;
                } catch (Exception e) {
                    return null;
                }
            });
            new CDNBottomGuard().getData();
            ShadowLooper.idleMainLooper();
            PageWebView.last.getWebViewClient().onPageFinished(PageWebView.last.real, "");
            // the script's string value arrives JSON-encoded, in quotes
            PageWebView.last.getLastEvaluatedJavascriptCallback()
                    .onReceiveValue("\"http://127.0.0.1:" + server.getLocalPort() + "/data\"");
            assertNotNull(fetched.get(10, TimeUnit.SECONDS));
        }
    }
}
