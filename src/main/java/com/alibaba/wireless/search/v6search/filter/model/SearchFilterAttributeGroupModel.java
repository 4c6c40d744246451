package com.alibaba.wireless.search.v6search.filter.model;

import java.util.List;

/**
 * A filter group on the filter page: its title, its request field and its values.
 */
public class SearchFilterAttributeGroupModel {
    private String title;
    private String type;
    private List<SearchFilterTagModel> searchFilterModels;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SearchFilterTagModel> getSearchFilterModels() {
        return searchFilterModels;
    }

    public void setSearchFilterModels(List<SearchFilterTagModel> searchFilterModels) {
        this.searchFilterModels = searchFilterModels;
    }
}
