package com.alibaba.wireless.atmosphere;

/**
 * The look of page headers during a promotion: the header background (content, a colour) and
 * whether the header's text and icons go light on it (foreground).
 */
public class HeaderConfig {
    private boolean forground;
    private String content;

    public boolean isForground() {
        return forground;
    }

    public String getContent() {
        return content;
    }

    public void setForground(boolean forground) {
        this.forground = forground;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
