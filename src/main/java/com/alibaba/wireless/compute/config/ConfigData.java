package com.alibaba.wireless.compute.config;

import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import java.util.List;

/**
 * The config list a ConfigResponse or a push carries.
 */
public class ConfigData {

    private List<ConfigItem> result;

    public List<ConfigItem> getResult() {
        return result;
    }

    public void setResult(List<ConfigItem> result) {
        this.result = result;
    }
}
