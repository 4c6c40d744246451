package com.alibaba.wireless.weex.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * The Weex analyzer screen reads its page list, fetches each page's bundle and lists, in red, the
 * modules a page requires that the app does not register.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyzerDemoActivityTest {

    @Test
    public void analyzeListsThePageModulesThatAreNotRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        AliWXSDKEngine.initSDKEngine();
        AnalyzerUtils.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/shop.js", exchange -> {
            byte[] body = "var m = weex.requireModule('mtop'); var s = weex.requireModule('scanner');".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/shop.js";
            File dir = new File(app.getFilesDir(), "weex_analyzer");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "urls.txt"))) {
                out.write((url + "\n").getBytes("UTF-8"));
            }

            AnalyzerDemoActivity page = Robolectric.buildActivity(AnalyzerDemoActivity.class).setup().get();
            page.findViewById(R.id.btn_01).performClick();
            for (int i = 0; i < 100 && AnalyzerUtils.logs.size() < 4; i++) {
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            ListView list = page.findViewById(R.id.list);
            int last = list.getAdapter().getCount() - 1;
            TextView row = list.getAdapter().getView(last, null, list).findViewById(R.id.txt_log);
            assertEquals(url + ": module scanner is not registered", row.getText().toString());
            assertEquals(0xFFCD0000, row.getCurrentTextColor());
            assertTrue(list.getAdapter().getCount() == 4);
        } finally {
            server.stop(0);
        }
    }
}
