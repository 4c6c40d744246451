package com.taobao.message.db.model;

/** A stored association input setting: one chat target of one business type. */
public class AssociationInputConfigPO {
    private Long id;
    private String targetId;
    private String bizType;
    private boolean enable;
    private String extra;
    private long lastRequestTime;
    private long requestInterval;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public long getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(long requestInterval) {
        this.requestInterval = requestInterval;
    }
}
