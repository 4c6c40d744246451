package com.alibaba.wireless.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The config center's answer to a check: whether anything changed, and the changed configs.
 */
public class ConfigCheckResult {

    private boolean configChanged;
    private List<ConfigData> changedList = new ArrayList<>();

    public boolean isConfigChanged() {
        return configChanged;
    }

    public void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    public List<ConfigData> getChangedList() {
        return changedList;
    }

    public void setChangedList(List<ConfigData> changedList) {
        this.changedList = changedList;
    }
}
