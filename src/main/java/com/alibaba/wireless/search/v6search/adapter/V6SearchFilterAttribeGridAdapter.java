package com.alibaba.wireless.search.v6search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.v6search.filter.holder.SearchFilterViewHolder;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of filter tags. Shows every tag, or only the first rows while its group is folded, and
 * reports the tags that are selected.
 */
public class V6SearchFilterAttribeGridAdapter extends BaseGridLayoutAdapter<SearchFilterTagModel, SearchFilterViewHolder> {

    /** Tags shown while folded: two rows of three. */
    private static final int SHORT_LIST_SIZE = 6;

    private boolean longList = true;

    public V6SearchFilterAttribeGridAdapter(List list) {
        super(list);
    }

    public List<SearchFilterTagModel> getData() {
        return mList;
    }

    public void setShortList() {
        longList = false;
        notifyDataSetChanged();
    }

    public void setLongList() {
        longList = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return longList ? mList.size() : Math.min(mList.size(), SHORT_LIST_SIZE);
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v6_search_filter_attribute_item, parent, false);
        return getViewHolder(itemView);
    }

    /** The holder for one tag cell; subclasses restyle the cell here. */
    public SearchFilterViewHolder getViewHolder(View view) {
        return new SearchFilterViewHolder(view);
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder holder, SearchFilterTagModel itemData) {
        holder.updateDate(itemData);
    }

    /** Selected ids, each followed by ";" ("id1;id2;"), the form the filtId parameter takes. */
    public String getFiltIds() {
        StringBuilder sb = new StringBuilder();
        for (String id : selectedIds()) {
            sb.append(id).append(";");
        }
        return sb.toString();
    }

    /** Selected ids joined by ";" ("id1;id2"), for joining with other groups' selections. */
    public String getInnerFiltIds() {
        return TextUtils.join(";", selectedIds());
    }

    public List<String> getFilterNames() {
        List<String> names = new ArrayList<String>();
        for (SearchFilterTagModel model : mList) {
            if (model.isSelected()) {
                names.add(model.getName());
            }
        }
        return names;
    }

    public String getInnerFilterNames() {
        return TextUtils.join(",", getFilterNames());
    }

    private List<String> selectedIds() {
        List<String> ids = new ArrayList<String>();
        for (SearchFilterTagModel model : mList) {
            if (model.isSelected()) {
                ids.add(model.getId());
            }
        }
        return ids;
    }
}
