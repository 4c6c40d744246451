package com.alibaba.wireless.search.aksearch.similarpage.bean;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

/**
 * One tab of the similar-offers page: its title and colours, and the page it opens.
 */
public class TabModel {
    public String type;
    public String url;
    public String title;
    public String titleColor;
    public String selectedTitleColor;
    public String selectedTitleFontSize;
    public String selected;
    public TrackInfoDo trackInfo;
}
