package com.taobao.uikit.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A grid's rows are as tall as its current children. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridLayoutTest {

    @Test
    public void theRowShrinksWhenTheNewChildrenAreShorter() {
        Application app = RuntimeEnvironment.getApplication();
        GridLayout grid = new GridLayout(app);
        grid.addView(new View(app), new ViewGroup.LayoutParams(100, 100));
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        grid.measure(width, height);
        assertEquals(100, grid.getMeasuredHeight());

        // the adapter's data changes: the grid gets shorter children
        grid.removeAllViews();
        grid.addView(new View(app), new ViewGroup.LayoutParams(100, 40));
        grid.measure(width, height);
        assertEquals(40, grid.getMeasuredHeight());
    }
}
