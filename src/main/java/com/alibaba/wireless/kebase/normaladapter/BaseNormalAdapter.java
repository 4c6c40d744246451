package com.alibaba.wireless.kebase.normaladapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name the item layout and bind one item.
 */
public abstract class BaseNormalAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> data = new ArrayList<>();
    protected Context context;

    public BaseNormalAdapter(List<T> data) {
        this.data.addAll(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(context, parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindViewHolder(holder, data.get(position), position);
    }

    public abstract void bindViewHolder(ViewHolder holder, T bean, int position);

    public abstract int getLayoutId(int viewType);
}
