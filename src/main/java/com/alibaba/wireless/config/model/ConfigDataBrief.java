package com.alibaba.wireless.config.model;

/**
 * What the client tells the config center of one config it follows: its data id.
 */
public class ConfigDataBrief {

    private String dataId;

    public ConfigDataBrief() {
    }

    public ConfigDataBrief(String dataId) {
        this.dataId = dataId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
