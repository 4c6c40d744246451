/*
 * Adapter for the multi-select popup, which shows one flat list mixing PropertyGroup headers and
 * PropertyValue items. getItemViewType maps each model's class to a title or item type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the model to the
 * holder, which casts it back. Only item rows get the MultiActionListener, so only values report
 * taps.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.MultiActionListener;

import java.util.ArrayList;
import java.util.List;

public class MultiPopupAdapter extends RecyclerView.Adapter<MultiPopupAbstractViewHolder> {
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private List<AbstractModel> mData = new ArrayList<>();
    private MultiActionListener mMultiActionListener;

    public MultiPopupAdapter(MultiActionListener multiActionListener) {
        mMultiActionListener = multiActionListener;
    }

    /**
     * Replaces the whole list with a copy of the given models and redraws every row; the argument
     * must not be null.
     */
    public void update(List<AbstractModel> abstractModels) {
        mData.clear();
        mData.addAll(abstractModels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MultiPopupAbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            return new MultiPopupTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_layout_filter_multi_title, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM) {
            // The listener is fixed when the row is created and is kept while the row is recycled
            // for other values.
            return new MultiPopupItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_layout_filter_multi_item, parent, false), mMultiActionListener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiPopupAbstractViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of one group followed by its two values yields types 0, 1, 1: a
        // title row above two item rows.
        if (mData.get(position) instanceof PropertyGroup) {
            return VIEW_TYPE_TITLE;
        } else if (mData.get(position) instanceof PropertyValue) {
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }
}
