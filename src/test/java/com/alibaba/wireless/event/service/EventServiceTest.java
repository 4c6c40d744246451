package com.alibaba.wireless.event.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.handler.login.AliLoginEventHandler;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Page events reach the registered plug-in's action; the login plug-in reports nobody signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventServiceTest {

    @Test
    public void loginInfoEventAnswersNotLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        PluginCenter.getInstance().registerPlugin(AliLoginEventHandler.NAME, AliLoginEventHandler::new);
        final List<EventResult> results = new ArrayList<>();
        EventService.getInstance().callEvent(app, "login", "getLoginInfo", "{}", new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                results.add(result);
            }

            @Override
            public void callFailed(EventResult result) {
                throw new AssertionError("failed: " + result.getData());
            }
        });
        assertEquals(1, results.size());
        assertNotNull(results.get(0).getData());
        assertEquals(Boolean.FALSE, results.get(0).getData().get("isLogin"));
    }
}
