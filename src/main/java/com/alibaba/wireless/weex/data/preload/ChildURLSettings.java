package com.alibaba.wireless.weex.data.preload;

/**
 * A page loaded ahead of time along with another one, and whether it needs a signed-in user.
 */
public class ChildURLSettings {
    public String url;
    public boolean requirelogin;

    public ChildURLSettings(String url, boolean requirelogin) {
        this.url = url;
        this.requirelogin = requirelogin;
    }
}
