package com.alibaba.wireless.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A permission task started outside an activity asks through PermissionAskActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionAskActivityTest {

    @Test
    public void missingPermissionIsAskedInTheActivityAndItsAnswerReachesTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> outcome = new ArrayList<>();
        PermissionHelper.buildPermissionTask(app, new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(() -> outcome.add("granted"))
                .setTaskOnPermissionDenied(() -> outcome.add("denied"))
                .execute();

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionAskActivity.class.getName(), asked.getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.getStringArrayExtra("permissions"));

        ActivityController<PermissionAskActivity> controller =
                Robolectric.buildActivity(PermissionAskActivity.class, asked).setup();
        assertTrue(PermissionDlg.alertDialog.isShowing());
        controller.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("[denied]", outcome.toString());
        assertTrue(controller.get().isFinishing());

        // once granted, the task runs at once without asking
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.buildPermissionTask(app, new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(() -> outcome.add("granted"))
                .execute();
        assertEquals("[denied, granted]", outcome.toString());
    }

    @Test
    public void aRequestAfterTheSettingsDialogWasCancelledIsStillAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.requestPermissionViaSettingScreen(screen, "请前往设置。", true);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();

        PermissionHelper.buildPermissionTask(app, new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(() -> { })
                .execute();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(PermissionAskActivity.class.getName(), asked.getComponent().getClassName());
    }
}
