package com.alibaba.wireless.video.shortvideo.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list holder that keeps the item it shows in mData; subclasses bind it in setData.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected T mData;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }
}
