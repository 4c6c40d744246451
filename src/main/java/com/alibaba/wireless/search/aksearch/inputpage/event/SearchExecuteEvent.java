/*
 * Carries the keyword of a search to run; it is immutable after construction.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

public class SearchExecuteEvent {

    private String keyword;

    public SearchExecuteEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
