package com.alibaba.wireless.widget.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list: a subclass makes the holders and binds one item to one holder;
 * a click on an item's view goes to the item click listener with the item and its position.
 */
public abstract class BaseV7RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mList;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseV7RecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    protected abstract void bindDataToItemView(VH holder, T data, int position);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final T data = mList.get(position);
        bindDataToItemView(holder, data, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, data, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
