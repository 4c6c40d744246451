/*
 * Holds one page of related-anchor search results as public fields: paging values, the query
 * keywords, a success flag with an error message, and the streamer entries in items. It implements
 * ComponentData so the page framework can carry it as a component's data.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class SearchResultRelativeAnchorComponentDto implements ComponentData {
    public Integer pageIndex;
    public Integer total;
    public String keywords;
    public Integer pageSize;
    public List<ItemsDTO> items;
    public String errorMsg;
    public Boolean success;
    public Boolean hasMore;

    /**
     * Describes one streamer in the results; SendSearchResultAnchorFollowMessage reads loginId to
     * build the follow request and companyName for tracking.
     */
    static public class ItemsDTO {
        public String loginId;
        public String companyName;
        public Integer houseNo;
        public String streamerHomePage;
        public String iconUrl;
        public String targetUrl;
        public Integer streamerGrade;
        public Boolean livingNow;
        public Boolean follow;
        public String detailHeaderText;
        public String detailBodyText;

        @Override
        public String toString() {
            // Joins every field as " name: value" pairs in declaration order, so a null field
            // prints as the text null.
            return " loginId: " + loginId +
            " companyName: " + companyName +
            " houseNo: " + houseNo +
            " streamerHomePage: " + streamerHomePage +
            " iconUrl: " + iconUrl +
            " targetUrl: " + targetUrl +
            " streamerGrade: " + streamerGrade +
            " livingNow: " + livingNow +
            " follow: " + follow +
            " detailHeaderText: " + detailHeaderText +
            " detailBodyText: " + detailBodyText;    
        }
    }
}
