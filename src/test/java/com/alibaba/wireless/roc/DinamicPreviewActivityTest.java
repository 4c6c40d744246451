package com.alibaba.wireless.roc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The template preview opened from a scanned code: without a preview address it closes; when the
 * mock data can't be fetched it offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DinamicPreviewActivityTest {

    @Test
    public void closesWithoutPreviewAddress() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DinamicPreviewActivity activity = Robolectric.buildActivity(DinamicPreviewActivity.class,
                new Intent(app, DinamicPreviewActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offersRetryWhenMockDataCannotBeFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Intent intent = new Intent(app, DinamicPreviewActivity.class)
                .putExtra(DinamicPreviewActivity.PREVIEW_INFO, "https://mock.test.example/preview.json");
        ActivityController<DinamicPreviewActivity> controller = Robolectric.buildActivity(DinamicPreviewActivity.class, intent).setup();

        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(!controller.get().isFinishing());
    }
}
