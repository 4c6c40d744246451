package com.alibaba.security.biometrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.alibaba.security.biometrics.service.model.params.ALBiometricsKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The identity check's face screen, opened from its manifest entry: the base screen sets up a
 * full-screen portrait window that keeps the screen on, and with no camera the check ends in
 * "not verified".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBioNavigatorActivityTest {

    @Test
    public void faceCheckOpensAndEndsNotVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.alibaba.security.biometrics.face.auth.FaceLivenessActivity");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).create().get();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals("not verified", shadow.getResultIntent().getStringExtra(ALBiometricsKeys.KEY_RESULT_MESSAGE));
    }
}
