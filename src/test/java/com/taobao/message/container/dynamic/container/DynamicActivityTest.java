package com.taobao.message.container.dynamic.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dynamic container's screen is declared and opens from its manifest entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicActivityTest {

    @Test
    public void theDeclaredScreenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, DynamicActivity.class.getName());
        assertEquals(DynamicActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        DynamicActivity screen = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, DynamicActivity.class.getName());
        DynamicActivity screen = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
