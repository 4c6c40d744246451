/*
 * Response object for the follow call: data maps a string key to a
 * GetSearchResultAnchorFollowResponseData entry and stays null until setData is called.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.data;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchResultAnchorFollowResponse  implements IMTOPDataObject {
    private Map<String, GetSearchResultAnchorFollowResponseData> data;

    public Map<String, GetSearchResultAnchorFollowResponseData> getData() {
        return data;
    }

    public void setData(Map<String, GetSearchResultAnchorFollowResponseData> data) {
        this.data = data;
    }
}
