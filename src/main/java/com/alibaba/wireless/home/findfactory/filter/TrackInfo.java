package com.alibaba.wireless.home.findfactory.filter;

/**
 * Tracking of one filter item: its spm d part and the data sent with its exposure and its click.
 */
public class TrackInfo {
    public String spmd;
    public String expoData;
    public String clickData;

    public TrackInfo() {
    }

    public TrackInfo(String spmd, String expoData, String clickData) {
        this.spmd = spmd;
        this.expoData = expoData;
        this.clickData = clickData;
    }
}
