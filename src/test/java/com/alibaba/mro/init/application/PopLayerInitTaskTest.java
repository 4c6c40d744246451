package com.alibaba.mro.init.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pop layer set up at the app's start asks, at a page's start, for the layers configured for
 * that page; with none configured, the page shows nothing more than its own content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopLayerInitTaskTest {

    @Test
    public void pageStartAsksThePopLayerAndShowsNoLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);

        new PopLayerInitTask().execute(null);
        for (int i = 0; i < 200 && !(PopLayer.getReference() instanceof TBPopLayer
                && PopLayer.getReference().getApp() == app && ((TBPopLayer) PopLayer.getReference()).isInited()); i++) {
            Thread.sleep(10);
        }
        assertTrue(((TBPopLayer) PopLayer.getReference()).isInited());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(Activity.class.getName(), PopLayer.getReference().getLastPageAsked());
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
    }
}
