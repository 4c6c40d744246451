package com.alibaba.wireless.home.v9.widgetNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.widget.HScrollViewIcons;
import com.alibaba.wireless.util.AppUtil;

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

    @Test
    public void iconStripShowsOneColumnPerIconWithATarget() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        JSONObject sourceDict = JSONObject.parseObject("{"
                + "\"tenIcons_1\":{\"targetUrl\":\"https://m.example/a\",\"title\":\"a\",\"img\":\"https://img.example/a.png\"},"
                + "\"tenIcons_2\":{\"targetUrl\":\"\",\"title\":\"b\",\"img\":\"https://img.example/b.png\"},"
                + "\"tenIcons_3\":{\"targetUrl\":\"https://m.example/c\",\"title\":\"c\",\"img\":\"https://img.example/c.png\"}}");
        DXHomeScrollViewIconsMroWidgetNode node =
                (DXHomeScrollViewIconsMroWidgetNode) new DXHomeScrollViewIconsMroWidgetNode.Builder().build(null);
        node.onSetMapAttribute(DXHomeScrollViewIconsMroWidgetNode.DXHOMESCROLLVIEWICONSMRO_SOURCEDICT, sourceDict);
        View view = node.onCreateView(RuntimeEnvironment.getApplication());
        node.onRenderView(RuntimeEnvironment.getApplication(), view);

        HScrollViewIcons strip = (HScrollViewIcons) view;
        assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());
    }
}
