package com.alibaba.mro.xunyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.NavnReset;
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
        // before the app's nav config is set: no white list, so the release web view refuses the page
        NavnReset.reset();
        AliWebView refused = open();
        assertNull(refused.getUrl());

        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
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
