/*
 * Holds the tab list and tracking info for the similar-items tab bar; SearchSimilarTabComponent
 * reads tabs directly through package access.
 */
package com.alibaba.wireless.search.aksearch.similarpage.component;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.aksearch.similarpage.bean.TabModel;

import java.util.ArrayList;

public class SearchSimilarTabModel implements ComponentData {
    ArrayList<TabModel> tabs;
    public TrackInfoDo trackInfo;

    public ArrayList<TabModel> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<TabModel> tabs) {
        this.tabs = tabs;
    }
}
