package com.alibaba.wireless.notify;

/**
 * What a notify position shows, e.g. content "show" for a red dot.
 */
public class NotifyData {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
