package com.alibaba.wireless.weex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/** A ROC page's first-screen data request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadDataBlockRequestTest {

    @Test
    public void aWaitForFirstScreenDataThatTimesOutIsReportedToThePage() {
        PreloadDataBlockRequest request = new PreloadDataBlockRequest("https://air.m.example.com/page.html?__pageId__=77");
        List<String> failures = new ArrayList<>();
        // as RocPresenter hands the page's callback on
        request.callback = failures::add;
        // as onCreate does while the page's fsdata command is running
        request.setWaitFsData(true);

        request.getPreloadData(null, "1");
        assertEquals(Arrays.asList("get fsdata timeout"), failures);
    }

    @Test
    public void aWaitForFirstScreenDataWhoseCommandFailsTakesTheNetworkResult() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NotLoggedIn.startServices(RuntimeEnvironment.getApplication());
        LocalGateway.clear();
        LocalGateway.put("mtop.ali.1688.smartui.getpagedata", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"title\":\"page\"}}");
        PreloadDataBlockRequest request = new PreloadDataBlockRequest("https://air.m.example.com/page.html?__pageId__=77");
        List<String> failures = new ArrayList<>();
        request.callback = failures::add;
        request.setWaitFsData(true);
        Thread page = new Thread(() -> request.getPreloadData(null, "1"));
        page.start();
        while (page.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(10);
        }

        request.onSyncError("weexroc.fsdata", "FAIL", "fsdata failed", null);
        page.join();
        LocalGateway.clear();
        assertEquals(new ArrayList<String>(), failures);
        assertNotNull(request.netResult);
    }
}
