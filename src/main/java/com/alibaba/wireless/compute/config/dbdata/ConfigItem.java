package com.alibaba.wireless.compute.config.dbdata;

/**
 * One interaction config row (table CONFIG_ITEM): which bar (url, eleType) shows on which pages
 * (backUrlList), in which time window, how many times, at which priority.
 */
public class ConfigItem {

    private Long id;
    private String eleType;
    private String url;
    private String backUrlList;
    private String priority;
    private String startTime;
    private String endTime;
    private String localStartTime;
    private int times;
    private int costTimes;
    private String extParams;
    private boolean isDebug;

    public ConfigItem() {
    }

    public ConfigItem(Long id, String eleType, String url, String backUrlList, String priority,
                      String startTime, String endTime, String localStartTime, int times,
                      int costTimes, String extParams, boolean isDebug) {
        this.id = id;
        this.eleType = eleType;
        this.url = url;
        this.backUrlList = backUrlList;
        this.priority = priority;
        this.startTime = startTime;
        this.endTime = endTime;
        this.localStartTime = localStartTime;
        this.times = times;
        this.costTimes = costTimes;
        this.extParams = extParams;
        this.isDebug = isDebug;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEleType() {
        return eleType;
    }

    public void setEleType(String eleType) {
        this.eleType = eleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackUrlList() {
        return backUrlList;
    }

    public void setBackUrlList(String backUrlList) {
        this.backUrlList = backUrlList;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalStartTime(String localStartTime) {
        this.localStartTime = localStartTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getCostTimes() {
        return costTimes;
    }

    public void setCostTimes(int costTimes) {
        this.costTimes = costTimes;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public boolean getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }
}
