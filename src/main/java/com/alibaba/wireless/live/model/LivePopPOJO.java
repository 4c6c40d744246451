package com.alibaba.wireless.live.model;

/** What the live pop-up's layout binds: its title ($title) and where a tap goes (linkUrl). */
public class LivePopPOJO {
    public String title;
    public String linkUrl;
}
