package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.divine_interaction.poplayer.LocalPopLayerDataSource;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerDataSourcManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The start task puts the local pop-up config source ahead of the others and sets the app's
 * pop-up layer up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitPopLayerTaskTest {

    @After
    public void tearDown() {
        PopLayerDataSourcManager.getInstance().getDataSources().clear();
    }

    @Test
    public void putsLocalSourceFirstAndSetsThePopLayerUp() {
        Application app = RuntimeEnvironment.getApplication();
        PopLayerDataSourcManager.getInstance().getDataSources().clear();

        new InitPopLayerTask("InitPopLayerTask").run(app, new HashMap<>());

        assertTrue(PopLayerDataSourcManager.getInstance().getDataSources().get(0) instanceof LocalPopLayerDataSource);
        assertTrue(PopLayer.getReference() instanceof TBPopLayer);
        assertTrue(((TBPopLayer) PopLayer.getReference()).isInited());
        assertSame(app, PopLayer.getReference().getApp());
    }
}
