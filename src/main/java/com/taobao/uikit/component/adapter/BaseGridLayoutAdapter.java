package com.taobao.uikit.component.adapter;

import com.alibaba.wireless.mvvm.view.NestListView;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a GridLayout over a list: subclasses bind one item to its holder; a click on an
 * item's view goes to the item click listener with that item.
 */
public abstract class BaseGridLayoutAdapter<T, VH extends NestListView.ViewHolder> extends NestListView.Adapter<VH> {
    protected List<T> mList;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseGridLayoutAdapter(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final T item = mList.get(position);
        bindDataToItemView(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, item);
            }
        });
    }

    protected abstract void bindDataToItemView(VH holder, T itemData);
}
