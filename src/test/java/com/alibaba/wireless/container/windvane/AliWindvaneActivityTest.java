package com.alibaba.wireless.container.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWindvaneActivityTest {

    @Test
    public void aWebUrlWithoutNativePageOpensInTheWindvaneScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        WhiteListInterceptor whiteList = new WhiteListInterceptor();
        whiteList.setConfig("[\".*\\\\.1688\\\\.com\"]");
        Navn.from().registeInterceptor(whiteList.getKey(), whiteList);
        Navn.from().registeNativeTrigger(new NativeTrigger());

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
