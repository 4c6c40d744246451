package com.alibaba.wireless.home.cyberEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Arrays;

public class HomeBaseEventTest {

    private static class Recorder extends HomeBaseEvent {
        JSONObject config;
        Object arguments;

        @Override
        protected void onEvent(View view, JSONObject eventConfig, Object arguments) {
            this.config = eventConfig;
            this.arguments = arguments;
        }
    }

    @Test
    public void jsonComponentDataReachesOnEventWithTheContext() {
        Recorder handler = new Recorder();
        JSONObject data = JSONObject.parseObject("{\"type\":\"insertCard\"}");
        Object args = new Object();

        handler.handleEvent(null, "home_event", Arrays.asList("insertCard"), data, args);

        assertEquals("insertCard", handler.config.getString("type"));
        assertSame(args, handler.arguments);
    }

    @Test
    public void otherComponentDataIsIgnored() {
        Recorder handler = new Recorder();

        handler.handleEvent(null, "home_event", null, "{\"type\":\"insertCard\"}", null);
        handler.handleEvent(null, "home_event", null, null, null);

        assertNull(handler.config);
    }
}
