package com.alibaba.mro.home.dinamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's "open pop layer" DinamicX event: a popup that needs no sign-in is sent to the
 * pop layer as a web view tip for its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXMroPoplayerEventEventHandlerTest {

    @Test
    public void popupWithoutSignInIsSentToThePopLayer() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        final List<Intent> pops = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pops.add(intent);
            }
        }, new IntentFilter("com.alibaba.poplayer.PopLayer.action.POP"));

        new DXMroPoplayerEventEventHandler().handleEvent(null, new Object[]{"https://m.example.com/coupon", "false"}, null);
        ShadowLooper.idleMainLooper();

        assertEquals(1, pops.size());
        String scheme = pops.get(0).getStringExtra("event");
        android.net.Uri uri = android.net.Uri.parse(scheme);
        assertEquals("poplayer", uri.getScheme());
        assertEquals("webview", uri.getQueryParameter("type"));
        assertTrue(scheme, uri.getQueryParameter("params").contains("https://m.example.com/coupon"));
    }
}
