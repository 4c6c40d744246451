package com.alibaba.wireless.detail.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * At most five of these screens stay open: opening a sixth finishes the oldest once the main thread
 * is idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLimitCountActivityTest {

    @Test
    public void theSixthScreenFinishesTheOldest() {
        List<ActivityController<BaseLimitCountActivity>> opened = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            opened.add(Robolectric.buildActivity(BaseLimitCountActivity.class).setup());
        }
        ShadowLooper.idleMainLooper();

        assertTrue(opened.get(0).get().isFinishing());
        for (int i = 1; i < 6; i++) {
            assertFalse(opened.get(i).get().isFinishing());
        }
        for (ActivityController<BaseLimitCountActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
