package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.live.LiveManager;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponent;
import com.alibaba.wireless.live.dinamic.CountDownChangeEventHandler;
import com.alibaba.wireless.live.dinamic.event.SubscribeEvent;
import com.alibaba.wireless.roc.event.OpenUrlEventHandler;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The start task registers the live Dinamic event handlers (subscribe, go-to-tab, count-down) and
 * the live list's stream tab component. LiveManager starts once per process: the test leaves the
 * Dinamic registry and its start flag as a fresh process has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitLiveManagerTaskTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        CybertronReset.reset();
        Field init = LiveManager.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
    }

    @Test
    public void registersTheLiveHandlersAndComponents() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);

        new InitLiveManagerTask("InitLiveManagerTask").run(app, new HashMap<>());

        assertTrue(Dinamic.getEventHandler("subscribe_event") instanceof SubscribeEvent);
        assertTrue(Dinamic.getEventHandler("live_gotoTab") instanceof OpenUrlEventHandler);
        assertTrue(Dinamic.getEventHandler("liveCountDown") instanceof CountDownChangeEventHandler);
        assertTrue(ComponentRegister.get("livestream_tab_component") instanceof LiveTabStreamComponent);
    }
}
