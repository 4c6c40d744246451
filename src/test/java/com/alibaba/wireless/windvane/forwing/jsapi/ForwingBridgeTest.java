package com.alibaba.wireless.windvane.forwing.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.forwing.storage.StorageImpl;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.ut.mini.internal.UTTeamWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import mtopsdk.mtop.intf.LocalGateway;

/** Calls a page makes through the web view's "ali1688" interface, by the group names in aliwvjsbridge.properties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForwingBridgeTest {

    @Test
    public void theDeviceGroupAnswersThePlatformAndHostApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliWebView webView = new AliWebView(activity);

        JSONObject answer = JSON.parseObject(webView.getJsBridage().call("Device", "info"));
        assertEquals("Android", answer.getJSONObject("data").getString("platform"));
        assertEquals(activity.getPackageName(), answer.getJSONObject("data").getJSONObject("app").getString("id"));

        // a group nobody registered answers nothing
        assertNull(webView.getJsBridage().call("NoSuchGroup", "info"));
    }

    @Test
    public void aPageTurnsTheTrackerDebugOnAndOffThroughWVUserTrack() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWebView webView = new AliWebView(Robolectric.buildActivity(Activity.class).setup().get());

        assertTrue(WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView,
                "hybrid://WVUserTrack:1/turnOnUTRealtimeDebug?{\"debug_key\":\"k1\"}"));
        assertTrue(UTTeamWork.getInstance().isRealTimeDebug());
        WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView,
                "hybrid://WVUserTrack:2/turnOffUTRealtimeDebug");
        assertFalse(UTTeamWork.getInstance().isRealTimeDebug());
    }

    @Test
    public void everyNameInTheBridgeListReachesItsHandler() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWebView webView = new AliWebView(Robolectric.buildActivity(Activity.class).setup().get());
        Properties bridges = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("aliwvjsbridge.properties")) {
            bridges.load(in);
        }
        assertFalse(bridges.isEmpty());
        for (String name : bridges.stringPropertyNames()) {
            Class<?> handler = Class.forName(bridges.getProperty(name));
            Object reached = AliWvJsInterface.class.isAssignableFrom(handler)
                    ? webView.getJsBridage().getBridge(name) : webView.getEntryManager().getEntry(name);
            assertTrue(name, handler.isInstance(reached));
        }
    }

    @Test
    public void backOnAConfirmDialogAnswersCancelOnceAndClosesIt() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWebView webView = new AliWebView(Robolectric.buildActivity(Activity.class).setup().get());
        webView.initWebContext();
        List<String> answers = new ArrayList<>();
        WVCallMethodContext call = new WVCallMethodContext();
        call.webview = webView;
        call.objectName = "Dialog";
        call.methodName = "confirm";
        call.token = "1";
        call.params = "{\"message\":\"删除?\"}";
        WVJsBridge.getInstance().exCallMethod(webView.getEntryManager(), call, null, answers::add);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(1, answers.size());
        assertEquals("cancel", JSON.parseObject(answers.get(0)).getJSONObject("data").getString("type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPageCallbackWithNoArgumentRunsTheNamedFunction() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWebView webView = new AliWebView(Robolectric.buildActivity(Activity.class).setup().get());

        webView.getJsBridage().call("UI", "callback", "e1", "onDone");
        ShadowLooper.idleMainLooper();

        assertEquals("onDone();", shadowOf((WebView) webView.getCoreView()).getLastEvaluatedJavascript());
    }

    @Test
    public void aValueAnEarlierRunStoredIsReadBackThroughWingStorage() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWebView webView = new AliWebView(Robolectric.buildActivity(Activity.class).setup().get());
        // the row an earlier run of the app left in the storage database
        ContentValues row = new ContentValues();
        row.put("product", "bridgeTestCart");
        row.put("key", "coupon");
        row.put("value", "c1");
        row.put("expire", Long.toString(System.currentTimeMillis() + 60000));
        new StorageImpl().getWritableDatabase().insert("cache_db", null, row);

        JSONObject answer = JSON.parseObject(webView.getJsBridage().call("WingStorage", "get", "bridgeTestCart", "coupon"));
        assertEquals("c1", answer.getString("data"));
    }

    @Test
    public void aPageAskingForAnAdPlaceWithNothingCachedGetsTheAdFromTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.alibaba.AdvertisementService.getAdv", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"viewType\":2,\"content\":\"Free shipping\"}}");
        AliWebView webView = new AliWebView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> answers = new ArrayList<>();
        WVCallMethodContext call = new WVCallMethodContext();
        call.webview = webView;
        call.objectName = "Adv";
        call.methodName = "getAdvContent";
        call.token = "1";
        call.params = "{\"scene\":\"{\\\"place\\\":\\\"bridgeTestTop\\\"}\"}";
        WVJsBridge.getInstance().exCallMethod(webView.getEntryManager(), call, null, answers::add);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        LocalGateway.clear();

        assertEquals(1, answers.size());
        assertEquals("Free shipping", JSON.parseObject(answers.get(0)).getJSONObject("data").getJSONObject("advcontent").getString("content"));
    }
}
