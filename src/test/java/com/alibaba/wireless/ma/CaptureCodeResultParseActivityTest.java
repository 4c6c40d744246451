package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.RedirectUrlUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A scanned code handed to the parse screen: a plain page address is handed to Nav
 * and the screen closes; ma.m.1688.com codes are kept for the remote parse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureCodeResultParseActivityTest {

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void directAddressClosesTheScreen() {
        // the extras MaUtil.startCaptureCodeParse puts (MaUtil waits on MaActivity, still out)
        Intent started = new Intent(RuntimeEnvironment.getApplication(), CaptureCodeResultParseActivity.class)
                .putExtra("codeValue", "https://detail.m.1688.com/offer/1.html")
                .putExtra("fromOutside", false);

        CaptureCodeResultParseActivity activity =
                Robolectric.buildActivity(CaptureCodeResultParseActivity.class, started).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void maCodesAreLeftForTheRemoteParse() {
        assertFalse(CaptureCodeResultParseActivity.checkDirectJump("https://ma.m.1688.com/touch/code/x?secret=1", false));
        assertFalse(CaptureCodeResultParseActivity.checkDirectJump("https://qr.1688.com/s?secret=1", false));
        assertEquals("1", CaptureCodeResultParseActivity.parseUrlParams("wireless1688://ma.m.1688.com/fromwap?tonative=1&a=2").get("tonative"));
    }

    @Test
    public void aRelativeRedirectIsFollowedToItsPage() throws Exception {
        // the remote parse follows the code's redirects and reads the address the last page holds
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s", exchange -> {
            exchange.getResponseHeaders().add("Location", "/t");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/t", exchange -> {
            byte[] body = "https://detail.m.1688.com/offer/1.html".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String start = "http://127.0.0.1:" + server.getAddress().getPort() + "/s";
            assertEquals("https://detail.m.1688.com/offer/1.html", RedirectUrlUtil.getFinalRedirectedUrl(start));
        } finally {
            server.stop(0);
        }
    }
}
