package com.alibaba.wireless.aliprivacyext.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.util.AppUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page's privacy bridge as the start registers it: permission states of a named kind, an
 * unknown kind refused, and the recommendation switch kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApWindVanePluginTest {

    @Test
    public void answersPermissionStatesAndKeepsTheRecommendSwitch() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliPrivacy.launchInit(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ApWindVanePlugin plugin = (ApWindVanePlugin) WVPluginManager.createPlugin("WVPrivacyManager", page, null);
        String[] answer = new String[1];
        WVCallBackContext callback = new WVCallBackContext(null, null, "WVPrivacyManager", "",
                result -> answer[0] = "ok:" + result, result -> answer[0] = "failed:" + result);

        plugin.executeSafe("requestAuthStatus", "{\"types\":[\"camera\"]}", callback);
        assertEquals("notDetermined", json(answer[0], "ok:").getString("camera"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        plugin.executeSafe("requestAuthStatus", "{\"types\":[\"camera\"]}", callback);
        assertEquals("granted", json(answer[0], "ok:").getString("camera"));

        plugin.executeSafe("requestAuthStatus", "{\"types\":[\"teleport\"]}", callback);
        assertTrue(answer[0].startsWith("failed:"));

        plugin.executeSafe("setRecommendSwitch", "{\"switch\":false,\"fromSource\":\"mine\"}", callback);
        plugin.executeSafe("getRecommendSwitch", "{\"fromSource\":\"mine\"}", callback);
        assertFalse(json(answer[0], "ok:").getBoolean("switch"));
    }

    private static JSONObject json(String answer, String prefix) throws Exception {
        assertTrue(answer, answer.startsWith(prefix));
        return new JSONObject(answer.substring(prefix.length()));
    }
}
