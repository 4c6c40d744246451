/*
 * Adapts a list of quick-sort filter items to a grid, inflating one item layout per cell and
 * handing each item to a SearchFilterViewHolder for display. The adapter works on the list held by
 * its BaseGridLayoutAdapter parent (mList), so the selection flags it changes live on the same
 * item objects the holders later read. updateSelectedItem keeps a single selected item and redraws
 * the grid, and getItemModel gives callers positional access.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.List;

public class SearchFilterItemAdapter extends
        BaseGridLayoutAdapter<FilterComponentData.QuickSortItem, SearchFilterViewHolder> {

    private Context context;

    public SearchFilterItemAdapter(Context context, List<FilterComponentData.QuickSortItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder holder, FilterComponentData.QuickSortItem itemData) {
        if (holder != null && itemData != null) {
            holder.setData(itemData);
        }
    }


    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ak_search_filter_item_layout, parent, false);
        return createViewHolder(itemView);
    }

    /**
     * Protected hook so a subclass can return its own holder type for the same inflated view.
     */
    protected SearchFilterViewHolder createViewHolder(View itemView) {
        return new SearchFilterViewHolder(itemView);
    }

    /**
     * Keeps exactly one item selected: indexOf matches by equals, so an item not in the list
     * leaves every flag unchanged and triggers no refresh. Otherwise all flags are cleared before
     * the found one is set, and the whole grid is redrawn.
     */
    public void updateSelectedItem(FilterComponentData.QuickSortItem itemData) {
        int position = mList.indexOf(itemData);
        if (position > -1) {
            for (FilterComponentData.QuickSortItem item : mList) {
                item.selected = false;
            }
            mList.get(position).selected = true;
            notifyDataSetChanged();
        }
    }

    public FilterComponentData.QuickSortItem getItemModel(int position) {
        // A position at or past the end yields null rather than an index exception.
        if (position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }
}
