package com.alipay.android.msp.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.msp.ui.views.MspWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The cashier's web pay page: it loads the given url, and the page's JS bridge call onExit ends
 * the page and hands the result back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniWebPresenterTest {

    @Test
    public void pageLoadsAndBridgeExitReturnsTheResultToTheCashier() {
        final Bundle[] received = new Bundle[1];
        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                received[0] = resultData;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MspWebActivity.class)
                .putExtra("url", "https://pay.example.test/h5")
                .putExtra("fromCashier", true)
                .putExtra("receiver", receiver);
        ActivityController<MspWebActivity> controller = Robolectric.buildActivity(MspWebActivity.class, intent).setup();
        MspWebActivity activity = controller.get();

        WebView webView = find(activity.getWindow().getDecorView());
        assertEquals("https://pay.example.test/h5", Shadows.shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "alipayjsbridge://onExit?result=9000&bsucc=true");
        assertTrue(activity.isFinishing());

        controller.destroy();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(received[0].getBoolean("success"));
        assertEquals("9000", received[0].getString("result"));
    }

    @Test
    public void linkWithASchemeNoAppHandlesKeepsThePageOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MspWebActivity.class)
                .putExtra("url", "https://pay.example.test/h5");
        MspWebActivity activity = Robolectric.buildActivity(MspWebActivity.class, intent).setup().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        WebView webView = find(activity.getWindow().getDecorView());
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "unknownapp://open?id=1"));
        assertTrue(!activity.isFinishing());
    }

    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
