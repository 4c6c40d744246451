/*
 * Data for the search history component; its componentStyle supplies title, maxLines and
 * expendLines.
 */
package com.alibaba.wireless.search.aksearch.dinamicx.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.Map;

public class SearchInputHistoryComponentDto implements ComponentData {
    public Map<String, Object> componentStyle;
}
