package com.alibaba.wireless.container.prefetch.tracker;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.container.prefetch.tracker.safe.NetworkStoreHelper;
import com.alibaba.wireless.net.NetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The requests each page route made are kept, so they can be asked for before the page opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkTrackerTest {

    public static class ListRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.test.list.get";
        public String VERSION = "1.0";
    }

    private static void commitAndWait(String route) throws InterruptedException {
        NetworkTracker.getInstance().commitRequest(route, new NetRequest(new ListRequest(), Object.class));
        final CountDownLatch saved = new CountDownLatch(1);
        NetworkStoreHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                saved.countDown();
            }
        });
        assertTrue(saved.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aRouteKeptEarlierStaysKeptWhenAnotherRouteIsAdded() throws Exception {
        commitAndWait("https://page.example/tracker/first.html");
        commitAndWait("https://page.example/tracker/second.html");

        Map<String, ?> stored = new ContainerCache("Network_Tracker").getAsObject("RequestNodeMapKey");
        assertTrue(stored.containsKey("https://page.example/tracker/second.html"));
        assertTrue(stored.containsKey("https://page.example/tracker/first.html"));
    }
}
