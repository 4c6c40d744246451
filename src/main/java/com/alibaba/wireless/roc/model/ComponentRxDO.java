package com.alibaba.wireless.roc.model;

/**
 * A JS bundle and the url it was fetched for.
 */
public class ComponentRxDO {

    private String url;

    private String jsBundle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsBundle() {
        return jsBundle;
    }

    public void setJsBundle(String jsBundle) {
        this.jsBundle = jsBundle;
    }
}
