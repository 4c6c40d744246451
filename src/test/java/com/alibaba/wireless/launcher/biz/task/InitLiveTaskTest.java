package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.component.livebanner.LiveRoomComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.messagekit.core.MsgEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The start task sets the live center up with the default business (no launcher parameters): the
 * live runtime's message transports are bound to the app and the live banner list component is
 * registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitLiveTaskTest {

    @Test
    public void setsTheLiveCenterUpWithTheDefaultBusiness() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);

        new InitLiveTask("InitLiveTask").run(app, new HashMap<>());

        assertEquals("ALIB2B", LiveCenter.getBizCode());
        assertEquals("wl_cbu", LiveCenter.getBizType());
        assertSame(app, MsgEnvironment.application);
        assertTrue(NetworkManager.getConnection(0) instanceof LiveCenter.AccsReceiverConnection);
        assertTrue(NetworkManager.getConnection(1) instanceof LiveCenter.MtopConnectionImpl);
        assertTrue(ComponentRegister.get("__list_cbu_live_banner") instanceof LiveRoomComponent);
    }
}
