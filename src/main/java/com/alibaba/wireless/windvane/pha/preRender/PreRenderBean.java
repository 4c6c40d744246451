package com.alibaba.wireless.windvane.pha.preRender;

/**
 * One pre-render config: the business key, the page url, the url of its static data and when it
 * expires.
 */
public class PreRenderBean {
    public final String bizKey;
    public final String url;
    public final String staticData;
    public final String expireTime;

    public PreRenderBean(String bizKey, String url, String staticData, String expireTime) {
        this.bizKey = bizKey;
        this.url = url;
        this.staticData = staticData;
        this.expireTime = expireTime;
    }
}
