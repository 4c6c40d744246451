package com.alibaba.mro.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnderlinePageIndicatorTest {

    @Test
    public void theNumericDefaultStyleIsTheThemesIndicatorStyle() {
        // in a screen of the app's theme, the attr the indicator names by number (0x7f040002) is
        // vpiUnderlinePageIndicatorStyle: its selected colour replaces the code's default blue
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        UnderlinePageIndicator indicator = new UnderlinePageIndicator(screen);

        assertEquals(0xFFFF6000, indicator.getSelectedColor());
    }
}
