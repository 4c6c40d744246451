package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A screenshot taken in the app opens the feedback screen with that picture; the screen shows its
 * commit form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {
    @Test
    public void aScreenshotOpensFeedbackWithItsCommitForm() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        FeedbackActivity.fromScreenshot(from, "/sdcard/shot.png");
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();

        assertEquals("/sdcard/shot.png", feedback.getScreenshotPath());
        assertTrue(feedback.fromScreenshot());
        assertTrue(feedback.findViewById(R.id.feedback_button).isShown());
    }
}
