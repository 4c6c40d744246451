package com.alibaba.wireless.workbench.request;

/**
 * Extra state of one my-page entry: whether it is shown ("true") and its unread count.
 */
public class MyAliEntryExtraModel {
    public String key;
    private String visiable;
    private String unreadMsg;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVisiable() {
        return visiable;
    }

    public void setVisiable(String visiable) {
        this.visiable = visiable;
    }

    public String getUnreadMsg() {
        return unreadMsg;
    }

    public void setUnreadMsg(String unreadMsg) {
        this.unreadMsg = unreadMsg;
    }
}
