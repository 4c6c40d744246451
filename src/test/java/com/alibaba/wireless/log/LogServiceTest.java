package com.alibaba.wireless.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/** The log service from the services file reports a plug-in failure to the gateway's record API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogServiceTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void pluginFailureIsReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();

        ServiceManager.get(LogService.class).getPluginMonitor().trace("9.1.0", "{\"code\":7}", "wifi", "weex");

        List<MtopRequest> sent = LocalGateway.requests();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(50);
            sent = LocalGateway.requests();
        }
        assertEquals(1, sent.size());
        assertEquals("mtop.alicn.PluginMonitorService.record", sent.get(0).getApiName());
        assertTrue(sent.get(0).getData(), sent.get(0).getData().contains("{\\\"code\\\":7}"));
    }
}
