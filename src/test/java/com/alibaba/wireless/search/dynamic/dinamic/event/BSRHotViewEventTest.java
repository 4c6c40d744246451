package com.alibaba.wireless.search.dynamic.dinamic.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A tap on an offer's hot view lays the supplier panel over the card the template rendered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BSRHotViewEventTest {

    @Test
    public void theSupplierPanelIsAddedToTheCardUnderTheRenderContainer() {
        AppUtil.setApplication((Application) RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DinamicRenderContainer container = new DinamicRenderContainer(activity);
        FrameLayout card = new FrameLayout(activity);
        FrameLayout row = new FrameLayout(activity);
        View hotView = new View(activity);
        container.addView(card);
        card.addView(row);
        row.addView(hotView);

        new BSRHotViewEvent().handleEvent(hotView, "search_bsr_click_event", Arrays.asList("123", "2"),
                JSON.parseObject("{\"data\":{\"offerId\":\"123\",\"companyName\":\"ACME\"}}"), null);

        assertEquals(2, card.getChildCount());
        assertTrue(card.getChildAt(1) instanceof BSRGestureLayout);
    }
}
