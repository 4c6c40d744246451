package com.alibaba.wireless.wangwang.mtop;

/**
 * Result of the sound setting update: whether it succeeded.
 */
public class MsgSettingUpdateResult {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
