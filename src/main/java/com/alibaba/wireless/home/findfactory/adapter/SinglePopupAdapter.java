package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.SingleActionListener;
import com.alibaba.wireless.home.findfactory.view.SinglePopupItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the single-choice popup: it lists the values of one PropertyGroup and binds each row
 * with the owning Filter, the group and the value. All rows share one SingleActionListener, and
 * getData exposes the adapter's own list.
 */
public class SinglePopupAdapter extends RecyclerView.Adapter<SinglePopupItemViewHolder> {
    private List<PropertyValue> mData = new ArrayList<>();
    private Filter mFilter;
    private PropertyGroup mPropertyGroup;
    private SingleActionListener mSingleActionListener;

    public SinglePopupAdapter(SingleActionListener singleActionListener) {
        mSingleActionListener = singleActionListener;
    }

    public void update(Filter filter, PropertyGroup propertyGroup) {
        // A null group returns early, so the previous filter, group and rows stay shown and
        // nothing is redrawn.
        if (propertyGroup == null) {
            return;
        }
        mFilter = filter;
        mPropertyGroup = propertyGroup;
        mData.clear();
        // The values are copied into mData; getValues must not return null, because addAll would
        // throw.
        mData.addAll(propertyGroup.getValues());
        notifyDataSetChanged();
    }

    public List<PropertyValue> getData() {
        // Returns the live internal list, not a copy, so changes made through it show up on the
        // next bind.
        return mData;
    }

    @NonNull
    @Override
    public SinglePopupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SinglePopupItemViewHolder(new SinglePopupItemView(parent.getContext()), mSingleActionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SinglePopupItemViewHolder holder, int position) {
        holder.update(mFilter, mPropertyGroup, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
