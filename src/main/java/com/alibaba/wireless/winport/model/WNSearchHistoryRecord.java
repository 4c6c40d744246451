package com.alibaba.wireless.winport.model;

/**
 * One keyword of a shop's search history.
 */
public class WNSearchHistoryRecord {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
