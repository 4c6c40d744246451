package com.alibaba.wireless.workbench.widget.marquee;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The workbench marquee the workbench registers with DinamicX: it rolls the texts of its scroll
 * list, starting with the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXAMWorkbenchCirculationViewWidgetNodeTest {

    @Test
    public void showsTheFirstTextOfTheScrollList() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DXAMWorkbenchCirculationViewWidgetNode node = (DXAMWorkbenchCirculationViewWidgetNode)
                new DXAMWorkbenchCirculationViewWidgetNode.Builder().build(null);
        JSONArray list = new JSONArray();
        list.add("新订单 2 笔");
        list.add("待发货 1 笔");
        node.onSetListAttribute(DXAMWorkbenchCirculationViewWidgetNode.DXAMWORKBENCHCIRCULATIONVIEW_SCROLLLIST, list);

        View view = node.onCreateView(app);
        node.onRenderView(app, view);

        assertTrue(hasText(view, "新订单 2 笔"));
    }

    @Test
    public void withoutAScrollListNothingRolls() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DXAMWorkbenchCirculationViewWidgetNode node = new DXAMWorkbenchCirculationViewWidgetNode();

        MarqueeTimerContainer view = (MarqueeTimerContainer) node.onCreateView(app);
        node.onRenderView(app, view);

        assertNull(view.getAadpter());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
