package com.alibaba.wireless.microsupply.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Flutter page asks the "AppConfig" plug-in for the app's identity through the TBoot bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigPluginTest {

    @Test
    public void getAppConfigAnswersTheAppIdentity() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        PluginCenter.getInstance().registerPlugin(AppConfigPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AppConfigPlugin();
            }
        });
        final PluginResult[] answer = new PluginResult[1];

        PluginCenter.getInstance().callPluginMethod(app, "AppConfig", "getAppConfig", null, new IPluginCallback() {
            @Override
            public void callSuccess(PluginResult result) {
                answer[0] = result;
            }

            @Override
            public void callFailed(PluginResult result) {
            }
        });

        assertNotNull(answer[0]);
        assertEquals("android", answer[0].getData().get("platform"));
        assertEquals(AppUtil.getVersionName(), answer[0].getData().get("appVersion"));
    }
}
