/*
 * Wraps a map of string keys to string values under the name followStatusOperationMap; the field
 * starts as an empty HashMap, so the getter returns null only after
 * setFollowStatusOperationMap(null).
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.data;

import java.util.HashMap;
import java.util.Map;

public class GetSearchResultAnchorFollowResponseData {
    private Map<String, String> followStatusOperationMap = new HashMap<String, String>();

    public Map<String, String> getFollowStatusOperationMap() {
        return followStatusOperationMap;
    }

    public void setFollowStatusOperationMap(
            Map<String, String> followStatusOperationMap) {
        this.followStatusOperationMap = followStatusOperationMap;
    }

}
