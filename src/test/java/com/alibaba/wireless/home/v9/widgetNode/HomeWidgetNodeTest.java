package com.alibaba.wireless.home.v9.widgetNode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeWidgetNodeTest {

    @Test
    public void scrollerNodeRendersAListThatAlwaysScrollsSideways() {
        DXCBUScrollerLayoutWidgetNode node =
                (DXCBUScrollerLayoutWidgetNode) new DXCBUScrollerLayoutWidgetNode.Builder().build(null);
        View view = node.onCreateView(RuntimeEnvironment.getApplication());

        DXNoScrollerRecyclerView list = (DXNoScrollerRecyclerView) view;
        assertNull(list.getItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.HORIZONTAL, false));
        assertTrue(list.canScrollHorizontally(1));
        assertTrue(list.canScrollHorizontally(-1));
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.VERTICAL, false));
        assertFalse(list.canScrollHorizontally(1));
    }
}
