package com.alibaba.wireless.search.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One user's searches of a day: when they searched, and how often each keyword.
 */
public class SearchHistoryData {

    private String userId;
    private List<String> searchTime = new ArrayList<>();
    private HashMap<String, Integer> searchData = new HashMap<>();
    private int totalCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(List<String> searchTime) {
        this.searchTime = searchTime;
    }

    public HashMap<String, Integer> getSearchData() {
        return searchData;
    }

    public void setSearchData(HashMap<String, Integer> searchData) {
        this.searchData = searchData;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
