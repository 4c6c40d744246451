package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The container start task registers the container's event handlers, so an event a page sends
 * reaches its handler: here the "app" plug-in answers with the system's information.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWingTaskTest {

    @Test
    public void containerEventsReachTheirHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        new InitWingTask("InitWingTask").run(app, new HashMap<>());

        final List<EventResult> results = new ArrayList<>();
        EventService.getInstance().callEvent(app, "app", "baseInfo", "{}", new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                results.add(result);
            }

            @Override
            public void callFailed(EventResult result) {
                throw new AssertionError("failed: " + result.getData());
            }
        });
        assertEquals("Android", results.get(0).getData().get("osType"));
    }
}
