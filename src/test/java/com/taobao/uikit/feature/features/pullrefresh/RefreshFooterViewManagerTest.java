package com.taobao.uikit.feature.features.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The load-more footer stays hidden below the list when its labels are changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshFooterViewManagerTest {

    @Test
    public void newLabelsKeepTheFooterHidden() {
        RefreshFooterViewManager footer = new RefreshFooterViewManager(RuntimeEnvironment.getApplication(), 0);
        int height = footer.getHeight();
        assertTrue(height > 0);

        footer.setTipArray(new String[] {"上拉查看更多", "松开查看更多", "正在加载"});

        assertEquals(height, footer.getHeight());
        assertEquals(-height, footer.getPaddingBottom());
    }
}
