package com.alibaba.wireless.windvane.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.nav.support.NativeTrigger;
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
public class AliWindowHandlerTest {

    @Test
    public void aPageOpensAnotherWebPageThroughAliWindow() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NavnReset.reset();
        Navn.from().registeNativeTrigger(new NativeTrigger());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AliWebView webView = new AliWebView(page);

        assertTrue(WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView,
                "hybrid://AliWindow:1/open?{\"url\":\"https://m.1688.com/page/next.html\"}"));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.windvane", next.getAction());
        assertEquals("https://m.1688.com/page/next.html", next.getStringExtra("URL"));
    }
}
