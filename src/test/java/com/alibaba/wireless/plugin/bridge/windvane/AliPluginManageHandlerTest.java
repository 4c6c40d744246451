package com.alibaba.wireless.plugin.bridge.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A page's plug-in list update, through the name the bridge registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPluginManageHandlerTest {

    @Test
    public void updatingThePluginListSignedOutAnswersThePageOnlyWithTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        // the plug-in manager is made afresh, on this test's signed-out member service
        Field manager = PluginPkgMgr.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        WVPluginManager.registerPlugin("AliPluginManage", AliPluginManageHandler.class);
        AliPluginManageHandler plugin = (AliPluginManageHandler) WVPluginManager.createPlugin("AliPluginManage", app, null);
        List<String> answers = new ArrayList<>();
        WVCallBackContext callback = new WVCallBackContext(null, null, "AliPluginManage", "updatePluginList",
                result -> answers.add("success"), result -> answers.add("fail"));

        assertTrue(plugin.executeSafe("updatePluginList", "{}", callback));
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertEquals("fail", answers.get(0));
    }
}
