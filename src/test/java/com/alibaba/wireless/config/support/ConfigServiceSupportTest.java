package com.alibaba.wireless.config.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The config center of services.properties: a listener registered once it runs gets the value
 * that the config center answers for its data id, asked with that data id's brief.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigServiceSupportTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void aListenerGetsTheValueTheConfigCenterAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.alibaba.wireless.config.check", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"configChanged\":true,\"changedList\":["
                        + "{\"brief\":{\"dataId\":\"banner_switch\"},\"data\":\"on\"},"
                        + "{\"brief\":{\"dataId\":\"nobody_follows\"},\"data\":\"x\"}]}}");
        BlockingQueue<ConfigData> changes = new ArrayBlockingQueue<>(4);

        ServiceManager.get(ConfigService.class).registConfigChangeListener("banner_switch", changes::add);

        ConfigData change = changes.poll(10, TimeUnit.SECONDS);
        assertEquals("on", change.getData());
        assertTrue(LocalGateway.requests().get(0).getData().contains("banner_switch"));
    }
}
