package com.alibaba.wireless.wangwang.mtop;

/**
 * Result of the sound setting query: whether it succeeded, and the switch values it returns.
 */
public class MsgSettingQueryResult {
    private boolean success;
    private java.util.List<Integer> model;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public java.util.List<Integer> getModel() {
        return model;
    }

    public void setModel(java.util.List<Integer> model) {
        this.model = model;
    }
}
