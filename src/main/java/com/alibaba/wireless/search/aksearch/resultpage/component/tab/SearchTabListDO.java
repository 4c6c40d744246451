/*
 * Tab list payload: the search tabs, in pager order, plus their tracking info.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

public class SearchTabListDO extends CTTabListDO {
    public List<SearchTabDO> tabs;
    public TrackInfoDo trackInfo;
}
