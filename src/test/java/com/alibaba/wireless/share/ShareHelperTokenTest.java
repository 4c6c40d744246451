package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.model.Ali1688ShareModel;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Share tokens pasted from other apps: the checksum rule that picks them out of the clipboard
 * text, and the dialog that offers to open the shared page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHelperTokenTest {

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tokenIsFoundOnlyWithItsCheckCode() {
        assertEquals("abcDEF1234aa", ShareHelper.getZhiToken("copy ￥abcDEF1234aa￥ open", 12));
        assertNull(ShareHelper.getZhiToken("copy ￥abcDEF1234ab￥ open", 12));
        assertEquals("", ShareHelper.getZhiToken(null, 12));
        // the longest length that matches wins
        assertEquals("abcDEF12345ab", ShareHelper.getZhiTokenByLenghtArray("x abcDEF12345ab", new int[]{12, 13}));
        assertEquals("", ShareHelper.getZhiTokenByLenghtArray("no token here", null));
    }

    @Test
    public void ali1688DialogShowsTheTokenAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ali1688ShareModel model = new Ali1688ShareModel();
        model.content = "shared offer";
        model.source = "wx";

        ShareHelper.shownAli1688Dialog(activity, "abcDEF1234aa", model);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("shared offer", ((TextView) dialog.findViewById(R.id.zhi_offer_title)).getText().toString());
        assertEquals("立即查看", ((TextView) dialog.findViewById(R.id.wave_resend_sure)).getText().toString());
        dialog.findViewById(R.id.wave_resend_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
