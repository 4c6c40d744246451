package com.alibaba.wireless.share.model;

/**
 * What the 1688 token dialog shows, copied from the token validation answer.
 */
public class Ali1688ShareModel {
    public String source;
    public String title;
    public String content;
    public String iconLink;
    public String leftBtnText;
    public String rightBtnText;
    public String rightBtnLink;
    public boolean status;
}
