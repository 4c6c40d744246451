package com.alibaba.wireless.search.request.search;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One filter group: its title, its request field and its values.
 */
public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult implements IMTOPDataObject {
    private SearchStatisticsModel title;
    private String type;
    private List<SearchStatisticsModel> children;

    public SearchStatisticsModel getTitle() {
        return title;
    }

    public void setTitle(SearchStatisticsModel title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SearchStatisticsModel> getChildren() {
        return children;
    }

    public void setChildren(List<SearchStatisticsModel> children) {
        this.children = children;
    }
}
