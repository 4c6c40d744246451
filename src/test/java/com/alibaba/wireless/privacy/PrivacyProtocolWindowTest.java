package com.alibaba.wireless.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The privacy consent asked at start: agreeing is remembered, refusing takes three taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyProtocolWindowTest {
    private Activity activity;
    private final int[] confirmed = new int[1];
    private final int[] rejected = new int[1];
    private final OnPrivacyResultCallBack callBack = new OnPrivacyResultCallBack() {
        @Override
        public void onComfirmPrivacyProtocol() {
            confirmed[0]++;
        }

        @Override
        public void onRejectPrivacyProtocol() {
            rejected[0]++;
        }
    };

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void agreeingIsRememberedForTheNextStart() {
        new PrivacyProtocolWindow(activity).showPrivacyDialog(callBack);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        tap(R.id.wave_resend_sure);
        assertFalse(consent.isShowing());
        assertEquals(1, confirmed[0]);

        ShadowDialog.reset();
        new PrivacyProtocolWindow(activity).showPrivacyDialog(callBack);
        assertEquals(2, confirmed[0]);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTwiceMoreRejects() {
        new PrivacyProtocolWindow(activity).showPrivacyDialog(callBack);
        tap(R.id.wave_resend_cancel);
        tap(R.id.wave_resend_cancel);
        assertEquals(0, rejected[0]);
        tap(R.id.wave_resend_cancel);
        assertEquals(1, rejected[0]);
        assertEquals(0, confirmed[0]);
    }
}
