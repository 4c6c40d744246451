package com.alibaba.wireless.v5.ad.mtop;

/**
 * Where an ad is asked for: the page place and the search keyword.
 */
public class AdSceneParameter {
    private String keyword;
    private String place;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
