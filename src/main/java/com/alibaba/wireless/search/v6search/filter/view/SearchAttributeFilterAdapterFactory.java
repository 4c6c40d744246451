package com.alibaba.wireless.search.v6search.filter.view;

import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;

import java.util.List;

/**
 * Lets the screen that hosts the filter page choose the adapter (and so the look) of its tag grids.
 */
public interface SearchAttributeFilterAdapterFactory {
    V6SearchFilterAttribeGridAdapter createAdapter(List<SearchFilterTagModel> models);
}
