package com.alibaba.wireless.widget.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; a subclass makes the holders and binds one item to
 * one holder.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list = new ArrayList<T>();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToItemView(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract void bindDataToItemView(RecyclerView.ViewHolder viewHolder, T item);
}
