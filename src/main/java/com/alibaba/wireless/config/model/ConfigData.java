package com.alibaba.wireless.config.model;

/**
 * One changed config: its brief (its data id) and its value.
 */
public class ConfigData {

    private ConfigDataBrief brief;
    private String data;

    public ConfigDataBrief getBrief() {
        return brief;
    }

    public void setBrief(ConfigDataBrief brief) {
        this.brief = brief;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
