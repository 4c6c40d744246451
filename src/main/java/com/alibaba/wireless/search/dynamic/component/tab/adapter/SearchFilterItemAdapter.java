/*
 * Binds a list of quick-filter chips to a grid and turns the current selection into a search
 * parameter. Each row is inflated from the filter item layout and filled by
 * SearchFilterViewHolder. After the caller has flipped an item's selected flag, afterSelected
 * redraws every row and writes the selected ids into the Activity intent under quickFiltId through
 * FilterManager, which then reissues the search.
 */
package com.alibaba.wireless.search.dynamic.component.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.dynamic.component.tab.SearchFilterPOJO;
import com.alibaba.wireless.search.dynamic.data.FilterConstants;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.HashMap;
import java.util.List;

public class SearchFilterItemAdapter extends BaseGridLayoutAdapter<SearchFilterPOJO, SearchFilterViewHolder> {

    /**
     * Handed to FilterManager.updateSearchParam, which writes nothing unless it is an Activity.
     */
    private Context context;

    public SearchFilterItemAdapter(Context context, List<SearchFilterPOJO> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder viewHolder, SearchFilterPOJO itemData) {
        if (viewHolder == null || itemData == null) {
            return;
        }
        viewHolder.setData(itemData);
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v8_search_filter_item_layout,
            parent, false);
        return createViewHolder(view);
    }

    /**
     * Factory hook so a subclass can supply its own holder, for example one with other colours or
     * background.
     */
    protected SearchFilterViewHolder createViewHolder(View view) {
        return new SearchFilterViewHolder(view);
    }

    public void afterSelected() {
        notifyDataSetChanged();
        // The double-brace map is an anonymous HashMap subclass holding one key; getSelectedIds
        // runs while the map is built, so it sees the flags as the caller left them.
        FilterManager.getInstance().updateSearchParam(context, new HashMap<String, String>() {
            {
                put(FilterConstants.QUICK_FILTID, getSelectedIds());
            }
        });
    }

    /**
     * Joins the ids of selected items, each followed by a semicolon: items 12 and 40 selected give
     * "12;40;". With none selected, or an empty list, it returns an empty string, which clears the
     * quick filter.
     */
    private String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(mList)) {
            for (SearchFilterPOJO pojo : mList) {
                if (pojo.selected) {
                    sb.append(pojo.id).append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * A position at or past the end yields null instead of an exception.
     */
    public SearchFilterPOJO getItemModel(int position) {
        if (position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }
}
