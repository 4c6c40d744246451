/*
 * Adapter for the quick filter bar: each Filter's show type becomes its row's view type, which
 * selects a checkbox row or an expandable row. Each row is bound with its position and its filter.
 * The click listener is handed to every row that gets created. update replaces the list and
 * redraws all rows.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.view.QuickFilterCheckboxItemView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterClickListener;
import com.alibaba.wireless.home.findfactory.view.QuickFilterExpandItemView;

import java.util.ArrayList;
import java.util.List;

public class QuickFilterAdapter extends RecyclerView.Adapter<QuickFilterItemViewHolder> {
    private List<Filter> mData = new ArrayList<>();
    private QuickFilterClickListener mOnQuickClickListener;

    public QuickFilterAdapter(QuickFilterClickListener onQuickClickListener) {
        mOnQuickClickListener = onQuickClickListener;
    }

    public void update(List<Filter> filters) {
        mData.clear();
        // The filters are copied into mData, so the argument must not be null and later edits to
        // it are not seen.
        mData.addAll(filters);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuickFilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // view type is the filter's show type: 0 checkbox, 1 expandable
        if (viewType == Filter.SHOW_TYPE.CHECK_BOX) {
            return new QuickFilterCheckboxViewHolder(new QuickFilterCheckboxItemView(context), mOnQuickClickListener);
        } else if (viewType == Filter.SHOW_TYPE.EXPAND) {
            return new QuickFilterExpandViewHolder(new QuickFilterExpandItemView(context), mOnQuickClickListener);
        } else {
            // Any show type other than the two known ones falls back to the checkbox row.
            return new QuickFilterCheckboxViewHolder(new QuickFilterCheckboxItemView(context), mOnQuickClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull QuickFilterItemViewHolder holder, int position) {
        holder.update(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the show type unchanged, so onCreateViewHolder sees the same value; for example,
        // a filter whose show type is EXPAND gets a QuickFilterExpandItemView.
        return mData.get(position).getShowType();
    }
}
