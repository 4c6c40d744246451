package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWeexView;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The view types the pop layer's face adapter registers at setup make the layer views: a Weex
 * layer closes itself when there is no Weex engine to render it, so nothing stays on the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBFaceAdapterTest {

    @Test
    public void weexLayerWithoutEngineCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        new TBPopLayer().setup(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PopLayerBaseView view = PopLayer.getReference().getViewFactory("weex").generatePopLayerViewByType(page, "weex");
        assertTrue(view instanceof PopLayerWeexView);
        ViewGroup content = page.findViewById(android.R.id.content);
        content.addView(view);
        BaseConfigItem config = new BaseConfigItem();
        config.uuid = "layer1";
        config.params = "{\"weexUrl\":\"https://m.example/layer.js\"}";
        ((PopLayerWeexView) view).init(page, new HuDongPopRequest(page.getClass().getName(), config, "poplayer://alipoplayer"));
        assertTrue(view.isClosed());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void weexLayerClosedBeforeItHasAnInstanceFinishesItsClose() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        new TBPopLayer().setup(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PopLayerWeexView view = (PopLayerWeexView) PopLayer.getReference().getViewFactory("weex").generatePopLayerViewByType(page, "weex");
        BaseConfigItem config = new BaseConfigItem();
        config.uuid = "layer2";
        config.params = "{\"weexUrl\":\"https://m.example/layer.js\"}";
        view.init(page, new HuDongPopRequest(page.getClass().getName(), config, "poplayer://alipoplayer"));

        // the close's posted step runs on the main thread, with no Weex instance ever made
        ShadowLooper.idleMainLooper();
        assertTrue(view.isClosed());
    }
}
