package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pop layer's track config ("appMonitorConfig"): a section each for user track, app monitor
 * and TLog, e.g. {"UserTrack":{"enable":true,"categories":["pageLifeCycle"]},
 * "AppMonitor":{"enable":true,"categories":["pointWeexRenderTime"]},
 * "TLog":{"level":3,"categories":{"triggerEvent":1}}}.
 */
public class TrackConfig {

    public CategoryConfig UserTrack;
    public MonitorConfig AppMonitor;
    public TLogConfig TLog;

    /** A switch and the categories it covers. */
    public static class CategoryConfig {
        public boolean enable;
        public List<String> categories;
        private Map<String, Boolean> hitMap;

        public void generateHitMap() {
            hitMap = new HashMap<>();
            if (categories != null) {
                for (String category : categories) {
                    hitMap.put(category, true);
                }
            }
        }

        /** A listed category hits; any other takes the default. */
        public boolean getCategoryHit(String category, boolean defValue) {
            Boolean hit = hitMap == null ? null : hitMap.get(category);
            return hit != null ? hit : defValue;
        }
    }

    public static class MonitorConfig extends CategoryConfig {
        public boolean useConfigCheckFail;
    }

    /** Log levels run 1 (error) to 5 (verbose): a category logs up to its level, others up to the default level. */
    public static class TLogConfig {
        public int level;
        public Map<String, Integer> categories;

        public boolean getEnableConfig(String category, int logLevel) {
            Integer categoryLevel = categories == null ? null : categories.get(category);
            return logLevel <= (categoryLevel != null ? categoryLevel : level);
        }
    }
}
