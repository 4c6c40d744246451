/*
 * RecyclerView adapter that shows a list of keyword strings, with one inflated item per keyword.
 * Every view holder gets the same click listener, which reports the tapped position and text.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;

import java.util.ArrayList;
import java.util.List;

public class ExtendKeywordAdapter extends RecyclerView.Adapter<ExtendKeywordViewHolder> {
    private List<String> mData = new ArrayList<>();
    private OnExtendKeywordClickListener mOnExtendKeywordClickListener;

    public ExtendKeywordAdapter(OnExtendKeywordClickListener onExtendKeywordClickListener) {
        mOnExtendKeywordClickListener = onExtendKeywordClickListener;
    }

    /**
     * Copies the given keywords into the adapter's own list, replacing the old ones, then calls
     * notifyDataSetChanged so every visible row is rebound. Later changes to the caller's list do
     * not affect the adapter.
     */
    public void update(List<String> keywords) {
        mData.clear();
        mData.addAll(keywords);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ExtendKeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExtendKeywordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ak_item_extend_keyword, parent, false), mOnExtendKeywordClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ExtendKeywordViewHolder holder, int position) {
        holder.update(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
