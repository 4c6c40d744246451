/*
 * A plain data holder for the filter bar: quick-sort tabs, whether the layout switch is shown,
 * tracking info and optional SN filter rows.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;

import java.util.List;

public class FilterComponentData implements ComponentData {
    public List<QuickSortItem> tabs;
    public boolean canSwitchMultiColumn;
    public TrackInfo trackInfo;
    public SNFilters snfilters;//sn过滤

    public static class QuickSortItem {
        public String url;
        public String title;
        public String sortType;
        public String type;
        public boolean selected;
        /**
         * Not read by FilterComponent; the price order comes from FilterManager instead.
         */
        public boolean descendOrder;
    }

    public static class SNFilters {
        public List<SNRows> filters;
        /**
         * Filled by FilterComponent from the top-level trackInfo when the SN filters are cached.
         */
        public TrackInfo trackInfoBackup;
    }

    public static class TrackInfo {
        public String expoData;
    }
}
