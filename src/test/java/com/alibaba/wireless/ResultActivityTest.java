package com.alibaba.wireless;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screen another app hands its sign-in result to: no Taobao or Alipay sign-in can be had here,
 * so what arrives is no sign-in and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultActivityTest {

    @Test
    public void closesWhenNoSignInCameBack() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Intent result = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertTrue(activity.isFinishing());
    }
}
