/*
 * Data for the hot keyword component: tracking JSON text, plain keywords, and highlighted keywords
 * that are shown before them.
 */
package com.alibaba.wireless.search.aksearch.dinamicx.dto;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class SearchInputHotKeywordComponentDto implements ComponentData {
    public String WapTrackInfo;
    public List<String> result;
    public List<String> highlightResult;
}
