package com.taobao.message.uibiz.chat.associateinput.model;

/**
 * The association input's setting for one chat target: whether it is on, when its questions were
 * last asked for and how long to wait between asks, and extra data.
 */
public class MPAssociationInputConfig {
    private String targetId;
    private boolean enable;
    private String extra;
    private long lastRequestTime;
    private long requestInterval;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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
