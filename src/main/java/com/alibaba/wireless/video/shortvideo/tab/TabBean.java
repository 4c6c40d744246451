package com.alibaba.wireless.video.shortvideo.tab;

/**
 * One tab of the short-video page, from the "short_video_tab" config: its title, its page URL,
 * its type ("video" or "cybert") and whether it shows a red dot.
 */
public class TabBean {
    public String title;
    public String url;
    public String type;
    public boolean hasRedDot;

    public TabBean() {
    }

    public TabBean(String title, String url, String type, boolean hasRedDot) {
        this.title = title;
        this.url = url;
        this.type = type;
        this.hasRedDot = hasRedDot;
    }
}
