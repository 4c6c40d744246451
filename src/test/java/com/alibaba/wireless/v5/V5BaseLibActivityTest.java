package com.alibaba.wireless.v5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.library.omni.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A V5 screen hands its life cycle on to the views inflated in it: a view shown while the screen
 * runs catches up, a hidden one is skipped, and all are destroyed with the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V5BaseLibActivityTest {

    private static class Panel extends BaseView {
        boolean paused;

        Panel(V5BaseLibActivity activity) {
            super(activity, android.R.layout.simple_list_item_1);
        }

        @Override
        public void onPause() {
            paused = true;
        }
    }

    @Test
    public void viewsShownInTheScreenFollowItsLifeCycle() {
        ActivityController<V5BaseLibActivity> controller = Robolectric.buildActivity(V5BaseLibActivity.class).setup();
        V5BaseLibActivity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        Panel shown = new Panel(activity);
        Panel hidden = new Panel(activity);
        root.addView(shown);
        root.addView(hidden);

        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);

        assertNotNull(shown.getContentView());
        assertTrue(shown.isCreate() && shown.isStart() && shown.isResume());

        controller.pause();
        assertTrue(shown.paused);
        assertFalse(hidden.paused);

        controller.stop().destroy();
        assertTrue(shown.isDestroy() && hidden.isDestroy());
    }
}
