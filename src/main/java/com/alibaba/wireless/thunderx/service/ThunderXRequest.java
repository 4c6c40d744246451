package com.alibaba.wireless.thunderx.service;

import java.util.Map;

/**
 * A gateway request the prefetch service (ThunderX) makes ahead of its page: the API it calls and
 * the parameters it calls it with, which also key its cached answer.
 */
public class ThunderXRequest {

    public final Setting mtopSetting = new Setting();
    public Map<String, Object> mtopParams;

    /** the request's API settings */
    public static class Setting {
        public String api;
    }
}
