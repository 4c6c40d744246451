package com.alibaba.wireless.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.util.AppUtil;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A WeChat mini-program message handed to the app opens the page its extra names, inside the app,
 * and the pass-through screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    @Test
    public void messageFromWeChatOpensItsPage() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "https://m.example/offer/42.html";
        activity.onReq(req);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://m.example/offer/42.html", opened.getDataString());
        assertEquals(activity.getPackageName(), opened.getPackage());
        assertTrue(activity.isFinishing());
    }
}
