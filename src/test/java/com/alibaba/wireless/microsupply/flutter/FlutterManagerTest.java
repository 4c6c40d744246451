package com.alibaba.wireless.microsupply.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.microsupply.flutter.plugin.AppConfigPlugin;
import com.alibaba.wireless.microsupply.flutter.plugin.IMPlugin;
import com.alibaba.wireless.microsupply.flutter.plugin.LocationPlugin;
import com.alibaba.wireless.microsupply.flutter.plugin.UserTrackPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's Flutter task registers the plug-ins Flutter pages call; a page then reaches the IM
 * plug-in by name through the TBoot bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterManagerTest {

    @Test
    public void initRegistersThePluginsFlutterPagesCall() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterManager.init();

        PluginCenter center = PluginCenter.getInstance();
        assertTrue(center.getPlugin(app, AppConfigPlugin.NAME) instanceof AppConfigPlugin);
        assertTrue(center.getPlugin(app, IMPlugin.NAME) instanceof IMPlugin);
        assertTrue(center.getPlugin(app, LocationPlugin.NAME) instanceof LocationPlugin);
        assertTrue(center.getPlugin(app, UserTrackPlugin.NAME) instanceof UserTrackPlugin);

        final PluginResult[] failed = new PluginResult[1];
        center.callPluginMethod(app, "IM", "sendCard", "{\"targetNick\":\"cnalichnbuyer\",\"cardType\":\"order\"}",
                new IPluginCallback() {
                    @Override
                    public void callSuccess(PluginResult result) {
                    }

                    @Override
                    public void callFailed(PluginResult result) {
                        failed[0] = result;
                    }
                });
        assertEquals("不支持的卡片类型", failed[0].getErrorMsg());
    }
}
