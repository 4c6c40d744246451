package com.alibaba.wireless.logcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/** Log files attached to a feedback suggestion go to the feedback service, name and content paired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadFilesAsyncTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void filesAreSentWithTheSuggestion() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();

        new UploadFilesAsync(77L).execute(Collections.singletonMap("app.log", "started"));

        List<MtopRequest> sent = LocalGateway.requests();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            sent = LocalGateway.requests();
        }
        assertEquals(1, sent.size());
        assertEquals("com.alibaba.shared.flint.service.SuggestFeedBackService.addBinAttach2Suggestion", sent.get(0).getApiName());
        String data = sent.get(0).getData();
        assertTrue(data, data.contains("77") && data.contains("app.log") && data.contains("started"));
    }
}
