package com.alibaba.mro.xunyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroXunyuanFragmentTest {

    private static final String SOURCING_LIST =
            "https://air.1688.com/app/mroApp/mro-sourcing-new/sourcing-list.html?fromFirstPage=1";

    @Test
    public void showsTheSourcingListOnlyWhenItsHostIsWhiteListed() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NavnReset.reset();

        // an empty white list: the release web view refuses the page
        WhiteListInterceptor whiteList = new WhiteListInterceptor();
        whiteList.setConfig("[]");
        Navn.from().registeInterceptor(whiteList.getKey(), whiteList);
        AliWebView refused = open();
        assertNull(refused.getUrl());

        whiteList.setConfig("[\".*\\\\.1688\\\\.com\"]");
        Navn.from().registeInterceptor(whiteList.getKey(), whiteList);
        AliWebView webView = open();
        assertEquals(SOURCING_LIST, webView.getUrl());
    }

    private AliWebView open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MroXunyuanFragment.newInstance()).commitNow();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.xunyuan_webview);
    }
}
