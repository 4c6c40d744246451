package com.alibaba.wireless.v5.marketing.data;

/**
 * One trigger condition of an activity: whether it is on, its time window (server time, in ms),
 * the scene pattern the place must match and whether the server must confirm it.
 */
public class ConditionInfo {
    private long id;
    private boolean active;
    private long startTime;
    private long endTime;
    private String scene;
    private boolean needApi;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isNeedApi() {
        return needApi;
    }

    public void setNeedApi(boolean needApi) {
        this.needApi = needApi;
    }
}
