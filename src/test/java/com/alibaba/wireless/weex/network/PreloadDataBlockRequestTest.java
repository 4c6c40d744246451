package com.alibaba.wireless.weex.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
}
