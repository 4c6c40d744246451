package com.alibaba.wireless.winport.mtop.index.model.base.shop.video;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A shop's sign video: its name, cover and its urls by quality ("sd" and others).
 */
public class WNVideo implements IMTOPDataObject {
    private String name;
    private String coverUrl;
    private Map<String, String> urls;

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Map<String, String> getUrls() {
        return urls;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }
}
