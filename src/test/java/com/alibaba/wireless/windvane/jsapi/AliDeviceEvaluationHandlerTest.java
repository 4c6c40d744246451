package com.alibaba.wireless.windvane.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AliDeviceEvaluationHandlerTest {

    @Test
    public void answersThePerformanceInfoAndLeavesOtherActions() throws Exception {
        WVPluginManager.registerPlugin("AliDeviceEvaluation", AliDeviceEvaluationHandler.class);
        AliDeviceEvaluationHandler plugin = (AliDeviceEvaluationHandler) WVPluginManager.createPlugin(
                "AliDeviceEvaluation", RuntimeEnvironment.getApplication(), null);
        String[] answer = new String[1];
        WVCallBackContext callback = new WVCallBackContext(null, null, "AliDeviceEvaluation",
                "getPerformanceInfo", result -> answer[0] = result, result -> answer[0] = "failed");

        assertTrue(plugin.executeSafe("getPerformanceInfo", "{}", callback));
        JSONObject json = new JSONObject(answer[0]);
        assertTrue(json.getBoolean("success"));
        // no level is known, so the page gets the unknown level -1 moved up by one
        assertEquals(0, json.getJSONObject("data").getInt("deviceLevel"));

        answer[0] = null;
        assertFalse(plugin.executeSafe("getLevel", "{}", callback));
        assertNull(answer[0]);
    }
}
