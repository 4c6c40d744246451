package com.taobao.android.jarviswe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.mro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The model engine's debug screen, opened by its manifest entry with a developer's link: a release
 * build closes it at once; a debug build reads the link and says when it names no config file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JarvisDebugActivityTest {

    @Test
    public void onlyADebugBuildReadsTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, JarvisDebugActivity.class).setData(Uri.parse("jarvis://debug/load?configFile="));
        assertEquals(JarvisDebugActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        assertTrue(Robolectric.buildActivity(JarvisDebugActivity.class, intent).setup().get().isFinishing());

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        JarvisDebugActivity activity = Robolectric.buildActivity(JarvisDebugActivity.class, intent).setup().get();
        assertEquals("configFile is empty", ((TextView) activity.findViewById(R.id.template_info)).getText().toString());
    }
}
