package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.bundle.RapActivity;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The plug-in start task sets the plug-in bridge up: the calls of a plug-in page (RapActivity) reach
 * the APIs it registers, through its check of the names a page may call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitPluginTaskTest {

    static class Recorder extends CallbackContext {
        final CopyOnWriteArrayList<BridgeResult> got = new CopyOnWriteArrayList<>();

        @Override
        public void success(BridgeResult data) {
            got.add(data);
        }

        @Override
        public void fail(BridgeResult data) {
            got.add(data);
        }

        @Override
        public void notify(BridgeResult data) {
            got.add(data);
        }
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    private static BridgeResult call(WXPageContextImpl page, String className, String method, String params) throws InterruptedException {
        RequestContext request = new RequestContext();
        request.className = className;
        request.methodName = method;
        request.params = params;
        Recorder recorder = new Recorder();
        page.call(request, recorder);
        for (int i = 0; i < 250 && recorder.got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return recorder.got.get(0);
    }

    @Test
    public void pluginPageCallsReachTheRegisteredApis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.example.plugin.shop", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"Corner shop\"}}");

        new InitPluginTask("InitPluginTask").run(app, new HashMap<>());
        Intent intent = new Intent(app, RapActivity.class);
        intent.putExtra("plugin_runtime_info", new PluginIntent("https://plugin.example/shop.html"));
        ActivityController<RapActivity> rap = Robolectric.buildActivity(RapActivity.class, intent).setup();
        WXPageContextImpl page = rap.get().getPageContext();

        BridgeResult mtop = call(page, "mtop", "send", "{\"api\":\"mtop.example.plugin.shop\",\"v\":\"1.0\",\"param\":{\"id\":\"7\"}}");
        assertEquals(BridgeResult.SUCCESS, mtop.getErrorCode());
        assertEquals("Corner shop", ((Map) mtop.getOrigalResult()).get("name"));
        assertEquals("7", LocalGateway.requests().get(LocalGateway.requests().size() - 1).getDataParams().get("id"));

        // the local database API is reachable under the name it is registered with
        assertEquals(BridgeResult.SUCCESS, call(page, "DataProvider", "executeSqlBatch", "{\"sql\":[]}").getErrorCode());
        assertEquals(BridgeResult.NO_PERMISSION, call(page, "Sensor", "watch", "{}").getErrorCode());
        rap.destroy();
    }

    @Test
    public void aToastWithoutADurationIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new InitPluginTask("InitPluginTask").run(app, new HashMap<>());
        Intent intent = new Intent(app, RapActivity.class);
        intent.putExtra("plugin_runtime_info", new PluginIntent("https://plugin.example/shop.html"));
        ActivityController<RapActivity> rap = Robolectric.buildActivity(RapActivity.class, intent).setup();

        assertEquals(BridgeResult.SUCCESS, call(rap.get().getPageContext(), "ui", "toast", "{\"text\":\"Saved\"}").getErrorCode());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        rap.destroy();
    }

    @Test
    public void aStoredTimeComesBackWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new InitPluginTask("InitPluginTask").run(app, new HashMap<>());
        Intent intent = new Intent(app, RapActivity.class);
        intent.putExtra("plugin_runtime_info", new PluginIntent("https://plugin.example/shop.html"));
        ActivityController<RapActivity> rap = Robolectric.buildActivity(RapActivity.class, intent).setup();
        WXPageContextImpl page = rap.get().getPageContext();

        call(page, "DataProvider", "executeSql", "{\"sql\":[\"CREATE TABLE IF NOT EXISTS visits (at INTEGER)\"]}");
        call(page, "DataProvider", "executeSql", "{\"sql\":[\"INSERT INTO visits (at) VALUES (?)\",[1700000000000]]}");
        BridgeResult rows = call(page, "DataProvider", "executeQuery", "{\"sql\":[\"SELECT at FROM visits\"]}");
        assertEquals(1700000000000L, ((JSONArray) rows.getOrigalResult()).getJSONObject(0).getLongValue("at"));
        rap.destroy();
    }
}
