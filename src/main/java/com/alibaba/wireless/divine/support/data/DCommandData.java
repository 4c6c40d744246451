package com.alibaba.wireless.divine.support.data;

import java.io.Serializable;

/**
 * A finished diagnose command, kept until it expires so it is not run twice.
 */
public class DCommandData implements Serializable {

    private long cmdSendId;
    private long expireTime;

    public DCommandData(long cmdSendId, long expireTime) {
        this.cmdSendId = cmdSendId;
        this.expireTime = expireTime;
    }

    public long getCmdSendId() {
        return cmdSendId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setCmdSendId(long cmdSendId) {
        this.cmdSendId = cmdSendId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
