package com.alibaba.wireless.weex.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.ut.mini.internal.UTTeamWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWXWindVaneModuleTest {

    @Test
    public void aWeexPageReachesAWindVanePluginThroughTheWindvaneModule() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        WXEnvironment.sApplication = RuntimeEnvironment.getApplication();
        AliWXSDKEngine.initSDKEngine();
        // the plug-ins of aliwvjsbridge.properties are registered by the first web view
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        UTTeamWork.getInstance().turnOffRealTimeDebug();

        WXBridgeManager.getInstance().callModuleMethod(instance.getInstanceId(), "windvane", "call", Arrays.<Object>asList(
                "{\"class\":\"WVUserTrack\",\"method\":\"turnOnUTRealtimeDebug\",\"data\":{\"debug_key\":\"k\"}}", "1"));
        assertTrue(UTTeamWork.getInstance().isRealTimeDebug());

        // a call without a page instance is dropped
        WXBridgeManager.getInstance().callModuleMethod("no-such-instance", "windvane", "call", Arrays.<Object>asList(
                "{\"class\":\"WVUserTrack\",\"method\":\"turnOffUTRealtimeDebug\"}", "2"));
        assertTrue(UTTeamWork.getInstance().isRealTimeDebug());
        WXBridgeManager.getInstance().callModuleMethod(instance.getInstanceId(), "windvane", "call", Arrays.<Object>asList(
                "{\"class\":\"WVUserTrack\",\"method\":\"turnOffUTRealtimeDebug\"}", "3"));
        assertFalse(UTTeamWork.getInstance().isRealTimeDebug());
    }
}
