/*
 * Holds a process-wide simulator configuration: a single eagerly created instance with a
 * string-to-string map, filled through the live map that getConfig returns, plus a separate
 * content string.
 */
package com.alibaba.wireless.launcher.biz;

import java.util.HashMap;
import java.util.Map;

public class SimulatorConfig {

    private static SimulatorConfig instance = new SimulatorConfig();
    private String simulatorContent;

    private Map<String, String> simulatorConfig = new HashMap<String, String>();

    private SimulatorConfig() {

    }

    public static SimulatorConfig getInstance() {
        return instance;
    }

    /**
     * True once the map holds at least one entry.
     */
    public boolean hasSimulateConfig() {
        return simulatorConfig != null && simulatorConfig.size() > 0;
    }

    public void clearSimulatorConfig() {
        if (simulatorConfig != null) {
            simulatorConfig.clear();
        }
    }

    /**
     * Returns the map itself, so puts made by the caller change this singleton's shared state.
     */
    public Map<String, String> getConfig() {
        return simulatorConfig;
    }

    public String getToken() {
        // Returns null when the map has no entry under this key.
        return simulatorConfig == null ? "" : simulatorConfig.get("1688AppPromotionBusinessSimulator");
    }

    public String getSimulatorContent() {
        return simulatorContent;
    }

    public void setSimulatorContent(String simulatorContent) {
        this.simulatorContent = simulatorContent;
    }
}
