package com.alibaba.wireless.plugin.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.container.IWXPageContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A plug-in page's sensor calls, by the name the bridge registers: the device info answers at
 * once, and listening for a blow fails, as this device has no microphone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RapSensorBridgeTest {

    static class Recorder extends CallbackContext {
        final List<String> got = new ArrayList<>();

        @Override
        public void success(BridgeResult data) {
            got.add("success:" + data.getOrigalResult());
        }

        @Override
        public void fail(BridgeResult data) {
            got.add("fail");
        }

        @Override
        public void notify(BridgeResult data) {
            got.add("notify");
        }
    }

    private static RequestContext request(String method, String params) {
        RequestContext request = new RequestContext();
        request.className = "RapSensor";
        request.methodName = method;
        request.params = params;
        return request;
    }

    @Test
    public void sensorCallsAnswerTheirCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RapApi.setup();
        // the plug-in page the calls come from; only its id is read, for the bridge's log
        IWXPageContext page = (IWXPageContext) Proxy.newProxyInstance(IWXPageContext.class.getClassLoader(),
                new Class<?>[]{IWXPageContext.class}, (proxy, method, args) ->
                        "getPluginId".equals(method.getName()) ? "plugin-1" : null);
        ApiPluginManager manager = new ApiPluginManager(page);

        Recorder info = new Recorder();
        manager.callApiPlugin(app, request("getInfo", "{}"), info);
        Recorder blow = new Recorder();
        manager.callApiPlugin(app, request("listenBlow", "{\"isOn\":true}"), blow);
        for (int i = 0; i < 100 && (info.got.isEmpty() || blow.got.isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject device = JSONObject.parseObject(info.got.get(0).substring("success:".length()));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals("fail", blow.got.get(0));
    }
}
