package com.alibaba.wireless.home.cyberEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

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
    public void jsonParamsReachOnEventWithTheArguments() {
        Recorder handler = new Recorder();
        JSONObject params = JSONObject.parseObject("{\"type\":\"insertCard\"}");
        Object args = new Object();

        handler.handleEvent(null, "home_event", params, null, args);

        assertEquals("insertCard", handler.config.getString("type"));
        assertSame(args, handler.arguments);
    }

    @Test
    public void otherParamsAreIgnored() {
        Recorder handler = new Recorder();

        handler.handleEvent(null, "home_event", "{\"type\":\"insertCard\"}", null, null);
        handler.handleEvent(null, "home_event", null, null, null);

        assertNull(handler.config);
    }
}
