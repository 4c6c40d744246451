package com.alibaba.wireless.home.event;

/**
 * Asks the home page to open url and to hand the result back under requestCode.
 */
public class NavForResultEvent implements Event {
    public final String url;
    public final int requestCode;

    public NavForResultEvent(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }
}
