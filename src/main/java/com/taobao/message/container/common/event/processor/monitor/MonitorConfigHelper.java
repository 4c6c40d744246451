package com.taobao.message.container.common.event.processor.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;
import java.util.Map;

/**
 * The event monitor's settings per trace tag, from the config center's "mdc_monitor_config": a JSON
 * object of tag to {@link MonitorConfig}.
 */
public class MonitorConfigHelper {
    public static final String CONFIG_KEY = "mdc_monitor_config";

    /** How a trace tag is monitored: where its points are written, and the events with their own handling. */
    public static class MonitorConfig {
        public String writeType;
        public String writeValue;
        /** Only the events named in points are traced. */
        public boolean whitelist;
        public Map<String, TracePointConfig> points;
    }

    /** The handling of one event: the trace and page marks it sets, and its interval, delay, extras, env params and snapshots. */
    public static class TracePointConfig {
        public boolean start;
        public boolean end;
        public boolean pvStart;
        public boolean pvEnd;
        public boolean ignore;
        public long interval;
        public long delay;
        public Map<String, String> ext;
        public List<String> env;
        public List<String> ss;
    }

    /** The tag's settings, or null when none are configured. */
    public static MonitorConfig getMonitorConfig(String traceTag) {
        try {
            JSONObject all = JSON.parseObject(ConfigCenterManager.getBusinessConfig(CONFIG_KEY, "{}"));
            JSONObject config = all == null || traceTag == null ? null : all.getJSONObject(traceTag);
            return config == null ? null : JSON.parseObject(config.toJSONString(), MonitorConfig.class);
        } catch (Exception e) {
            MessageLog.e("MonitorConfigHelper", e.toString());
            return null;
        }
    }
}
