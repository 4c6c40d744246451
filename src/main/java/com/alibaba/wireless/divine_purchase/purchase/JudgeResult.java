package com.alibaba.wireless.divine_purchase.purchase;

/**
 * The outcome of a purchase rule check: whether it passed, and the notice to show.
 */
public class JudgeResult {

    private boolean success = true;
    private String notice;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
