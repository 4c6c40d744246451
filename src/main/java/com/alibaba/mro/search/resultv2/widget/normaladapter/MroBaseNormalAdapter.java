package com.alibaba.mro.search.resultv2.widget.normaladapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over the list it is given: subclasses name the item layout of a view type
 * and bind one item. The list is kept, not copied, so a subclass reading its own reference sees
 * what resetData puts in.
 */
public abstract class MroBaseNormalAdapter<T> extends RecyclerView.Adapter<MroViewHolder> {
    protected final List<T> data;
    protected Context context;

    public MroBaseNormalAdapter(List<T> data) {
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /** Puts the given items in place of the current ones and redraws. */
    public void resetData(List<? extends T> items) {
        if (items != data) {
            data.clear();
            if (items != null) {
                data.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MroViewHolder(context, parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(MroViewHolder holder, int position) {
        bindViewHolder(holder, data.get(position), position);
    }

    public abstract void bindViewHolder(MroViewHolder holder, T item, int position);

    public abstract int getLayoutId(int viewType);
}
