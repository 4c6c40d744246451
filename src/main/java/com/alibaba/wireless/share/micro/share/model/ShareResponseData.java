package com.alibaba.wireless.share.micro.share.model;

/**
 * The chances left to play the sharing game and the page it is played on.
 */
public class ShareResponseData {

    public int chanceCount;
    public String activityUrl;
}
