package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The banner shown for a token recognised in the background: it shows the shared text, closes
 * itself after five seconds, and a tap clears the clipboard so the token is not recognised again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareRecInBkgActivityTest {

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    private ShareRecInBkgActivity open() {
        ShareModel model = new ShareModel();
        model.setShareContent("好友分享的店铺");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareRecInBkgActivity.class)
                .putExtra("shareModel", model);
        return Robolectric.buildActivity(ShareRecInBkgActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSharedTextAndClosesAfterFiveSeconds() {
        ShareRecInBkgActivity activity = open();
        assertEquals("好友分享的店铺", ((TextView) activity.findViewById(R.id.textview2)).getText().toString());
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapClearsTheClipboardAndCloses() {
        ClipboardUtil.setClipboardText(RuntimeEnvironment.getApplication(), "Ab3dE5gH9kad");
        ShareRecInBkgActivity activity = open();
        activity.findViewById(R.id.ribv).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", ClipboardUtil.getClipboardText(RuntimeEnvironment.getApplication()));
    }
}
