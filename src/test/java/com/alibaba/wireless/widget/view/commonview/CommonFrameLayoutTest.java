package com.alibaba.wireless.widget.view.commonview;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A layout swaps itself for the no-data view in its parent, and takes its place back on dismiss. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFrameLayoutTest {

    @Test
    public void noDataViewTakesTheLayoutsPlaceUntilDismissed() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtil.setApplication((Application) context);
        FrameLayout parent = new FrameLayout(context);
        CommonFrameLayout layout = new CommonFrameLayout(context);
        parent.addView(layout);

        BaseCommonView shown = layout.show(CommonViewContexts.NO_DATA);

        assertTrue(shown instanceof AlibabaNoDataView);
        assertSame(shown, parent.getChildAt(0));

        layout.dismiss(CommonViewContexts.NO_DATA);

        assertSame(layout, parent.getChildAt(0));
    }
}
