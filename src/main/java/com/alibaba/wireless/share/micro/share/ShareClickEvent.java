package com.alibaba.wireless.share.micro.share;

/**
 * Posted when a channel of the picture share is clicked: the channel's name, its type (such as
 * "WG" or "ISV") and the url an ISV channel opens.
 */
public class ShareClickEvent {
    public String name;
    private final String type;
    private final String url;

    public ShareClickEvent(String name, String type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }

    /**
     * The channel's name, which tells the channels apart.
     */
    public String getEvent() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
