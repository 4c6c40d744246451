/*
 * Common base for quick filter rows: it caches the row view's Context for subclasses and requires
 * each subclass to bind a position and a Filter.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.Filter;

public abstract class QuickFilterItemViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;

    public QuickFilterItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public abstract void update(int position, Filter filter);
}
