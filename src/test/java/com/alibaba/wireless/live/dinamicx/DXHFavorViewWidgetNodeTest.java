package com.alibaba.wireless.live.dinamicx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The live like-bubble node of the DinamicX templates: a known favor type fills the bubbles, an
 * unknown one (the match is exact) leaves the view without any.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXHFavorViewWidgetNodeTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private FavorLayout render(String favorType) {
        DXHFavorViewWidgetNode node = (DXHFavorViewWidgetNode) new DXHFavorViewWidgetNode.Builder().build(null);
        node.onSetStringAttribute(DXHFavorViewWidgetNode.DXFAVORVIEW_FAVORTYPE, favorType);
        View view = node.onCreateView(activity);
        node.onRenderView(activity, view);
        assertTrue(view instanceof FavorLayout);
        FavorLayout bubbles = (FavorLayout) view;
        bubbles.destroy();
        return bubbles;
    }

    @Test
    public void aPromotionFloatsItsBubbles() {
        FavorLayout bubbles = render("promotion");
        bubbles.addFavor(3);
        assertEquals(3, bubbles.getChildCount());
    }

    @Test
    public void aTypeInAnotherCaseGetsNoBubbles() {
        FavorLayout bubbles = render("Promotion");
        bubbles.addFavor(3);
        assertEquals(0, bubbles.getChildCount());
    }
}
