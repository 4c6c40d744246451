package com.alibaba.wireless.container.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.intf.LocalGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWindvaneActivityTest {

    @Test
    public void aWebUrlWithoutNativePageOpensInTheWindvaneScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NavnReset.startWithAppConfig(app);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://m.1688.com/page/list.html?id=1";
        Navn.from(from).to(Uri.parse(url));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.windvane", started.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(AliWindvaneActivity.class.getName(), target.activityInfo.name);

        AliWindvaneActivity page = Robolectric.buildActivity(AliWindvaneActivity.class, started).setup().get();
        AliWebView webView = find(page.getWindow().getDecorView());
        assertNotNull(webView);
        assertEquals(url, webView.getUrl());
    }

    @Test
    public void theTransparentScreenShowsThePageWithoutBackground() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NavnReset.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliWindvaneTransparentActivity.class)
                .putExtra("URL", "https://m.1688.com/pop.html");
        AliWindvaneTransparentActivity page = Robolectric.buildActivity(AliWindvaneTransparentActivity.class, intent).setup().get();
        AliWebView webView = find(page.getWindow().getDecorView());
        View root = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, ((ColorDrawable) root.getBackground()).getColor());
        assertNotNull(webView);
    }

    @Test
    public void aPageGetsTheDataPrefetchedForItThroughAliMtopPreload() throws InterruptedException {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NavnReset.reset();
        LocalGateway.clear();
        LocalGateway.put("mtop.example.page.data", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"title\":\"preloaded\"}}");
        String url = "https://m.1688.com/page/next.html?dataPrefetch=true";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliWindvaneActivity.class).putExtra("URL", url);
        AliWebView webView = find(Robolectric.buildActivity(AliWindvaneActivity.class, intent).setup().get()
                .getWindow().getDecorView());

        call(webView, "prefetch", "{\"dataPrefetches\":[{\"url\":\"" + url + "\",\"api\":\"mtop.example.page.data\"}]}", null);
        List<String> answers = new CopyOnWriteArrayList<>();
        call(webView, "send", "{\"url\":\"" + url + "\"}", answers);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(answers.toString(), !answers.isEmpty() && answers.get(0).contains("preloaded"));
    }

    private static void call(AliWebView webView, String method, String params, List<String> answers) {
        WVCallMethodContext call = new WVCallMethodContext();
        call.webview = webView;
        call.objectName = "AliMtopPreload";
        call.methodName = method;
        call.token = method;
        call.params = params;
        WVJsBridge.getInstance().exCallMethod(webView.getEntryManager(), call,
                answers == null ? null : answers::add, answers == null ? null : answers::add);
    }

    private static AliWebView find(View view) {
        if (view instanceof AliWebView) {
            return (AliWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AliWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
