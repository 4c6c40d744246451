/*
 * Base RecyclerView adapter that keeps its own list of items and defers layout choice and binding
 * to subclasses. onCreateViewHolder asks getLayoutId for the view type and builds a ViewHolder.
 * onBindViewHolder passes the item at that position to bindViewHolder. Items are replaced with
 * resetData, which notifies the list, or with clear, which does not.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNormalAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * A list owned by this adapter; callers' lists are copied in, so later changes to them do not
     * reach the adapter.
     */
    protected List<T> data = new ArrayList<>();
    private Context context;

    public BaseNormalAdapter(List<T> data) {
        // Passing null here throws a NullPointerException from addAll; resetData is the method
        // that tolerates null.
        this.data.addAll(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on each creation, so it is only set once a first
        // holder has been created.
        context = parent.getContext();
        return new ViewHolder(context, parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindViewHolder(holder, data.get(position), position);
    }

    /**
     * 重置数据，列表为空时只清空.
     * @param datas 数据
     */

    public void resetData(List<T> datas) {
        data.clear();
        // A null or empty argument simply leaves the adapter empty.
        if (datas != null && !datas.isEmpty()) {
            data.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // No notify call is made here, so the caller must refresh the RecyclerView itself or it
        // will keep showing stale rows.
        data.clear();
    }

    /**
     * These methods are package-private abstract, so only subclasses in this package can implement
     * them.
     */
    abstract void bindViewHolder(ViewHolder holder, T bean, int position);

    abstract int getLayoutId(int viewType);
}
