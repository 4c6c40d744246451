package com.alibaba.wireless.wangwang.model;

/**
 * One problem the message check found: its key, what is wrong and how to fix it. With a target
 * url the fix is a settings page; without one it is a switch in the app, on or off.
 */
public class ItemModel {
    public String id;
    public String title;
    public String content;
    public String targetUrl;
    public boolean switchOn;

    public ItemModel(String id, String title, String content, String targetUrl, boolean switchOn) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.switchOn = switchOn;
    }
}
