package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The error screen shows the description it is opened with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V5ErrorBaseActivityTest {

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    private void open(String description) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V5ErrorBaseActivity.class);
        intent.putExtra("description", description);
        Robolectric.buildActivity(V5ErrorBaseActivity.class, intent).setup();
    }

    @Test
    public void showsTheDescription() {
        open("页面加载失败");
        assertEquals("页面加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingDescriptionShowsNothing() {
        open("null");
        assertNull(ShadowToast.getLatestToast());
    }
}
