package com.alibaba.wireless.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** The badge text view's compound drawable from an address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextView_Test {

    @Test
    public void anIconFromAnAddressIsFetchedWithoutHoldingUpTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        // a server that takes the connection and never answers
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TextView_ view = new TextView_(app, null);
            long start = System.nanoTime();
            view.setCompoundDrawablesWithIntrinsicBounds("https://127.0.0.1:" + server.getLocalPort() + "/icon.png",
                    TextView_.LEFT, 0, 0);
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
        }
    }
}
