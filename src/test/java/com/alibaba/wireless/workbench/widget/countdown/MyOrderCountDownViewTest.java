package com.alibaba.wireless.workbench.widget.countdown;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The order card's countdown (MyOrderComponentV10) shows the time left to pay, also after the card
 * was scrolled off and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOrderCountDownViewTest {

    @Test
    public void scrolledBackItShowsTheTimeStillLeft() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(page);
        page.setContentView(list);
        MyOrderCountDownView countDown = new MyOrderCountDownView(page);
        list.addView(countDown);
        countDown.setFuture(60_000);
        ShadowLooper.idleMainLooper(20_500, TimeUnit.MILLISECONDS);

        list.removeView(countDown);
        list.addView(countDown);
        ShadowLooper.idleMainLooper();

        assertEquals("00:39", ((TextView) countDown.findViewById(R.id.min)).getText() + ":"
                + ((TextView) countDown.findViewById(R.id.sec)).getText());
    }
}
