package com.alibaba.mro.init.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.core.util.ILogAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pop layer set up at the app's start asks, at a page's start, for the layers configured for
 * that page; with none configured, the page shows nothing more than its own content. The ask is
 * logged as far as the pop layer's track config (from its Orange group) lets it, and a config
 * update that turns the log down is followed on the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopLayerInitTaskTest {

    private final List<String> lines = new ArrayList<>();

    @Test
    public void pageStartAsksThePopLayerAndShowsNoLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Log.setLogAdapter(new Lines());
        OrangeConfig.getInstance().updateConfigs(TBPopLayer.CONFIG_GROUP,
                Collections.singletonMap("appMonitorConfig", "{\"TLog\":{\"level\":3}}"));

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
        assertEquals(Collections.singletonList("Poplayer pageLifeCycle.PopLayer.android.app.Activity.[]"), lines);

        OrangeConfig.getInstance().updateConfigs(TBPopLayer.CONFIG_GROUP,
                Collections.singletonMap("appMonitorConfig", "{\"TLog\":{\"level\":1}}"));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, lines.size());
    }

    @After
    public void tearDown() {
        Log.setLogAdapter(null);
    }

    private class Lines implements ILogAdapter {
        @Override public void v(String tag, String msg) { }
        @Override public void d(String tag, String msg) { }
        @Override public void i(String tag, String msg) {
            if ("Poplayer".equals(tag)) {
                lines.add(tag + " " + msg);
            }
        }
        @Override public void w(String tag, String msg) { }
        @Override public void e(String tag, String msg) { }
        @Override public void a(String tag, String msg) { }
        @Override public void a(String tag, String tip, String msg) { }
    }
}
